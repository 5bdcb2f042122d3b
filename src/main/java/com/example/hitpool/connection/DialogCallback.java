/*
 * Shows a shared loading spinner before a request goes out, hides it when a response or failure
 * arrives, and toasts a network hint on failure. OkHttpHelper calls onRequestBefor first, then
 * onResponse or onFailure.
 */
package com.example.hitpool.connection;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.view.ZProgressHUD;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public abstract class DialogCallback<T> extends BaseCallback<T> {
    private Context context;
    private ZProgressHUD progressHUD;

    public DialogCallback(Context context) {
        this.context = context;
        progressHUD = ZProgressHUD.getInstance(context);
        progressHUD.setSpinnerType(2);
    }

    @Override
    public void onResponse(Response response) {
        if (progressHUD.isShowing()) {
            // Runs on the thread delivering the response, before OkHttpHelper posts onSuccess or
            // onError, so this one-second pause delays those results too.
            SystemClock.sleep(1000);
            progressHUD.dismiss();
        }
    }

    @Override
    public void onRequestBefor(Request request) {

        if (!progressHUD.isShowing()) {
            progressHUD.setMessage("正在加载...");
            DebugLog.e("netlog", "DialogCallback：dialog显示=========");
            progressHUD.show();

        }


    }

    @Override
    public void onFailure(Request request, IOException e) {
        if (progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
        CommentUtils.showMessage(context,"请检查网络连接",Toast.LENGTH_SHORT);

    }
}
