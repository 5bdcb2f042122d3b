/*
 * Keeps a single shared loading dialog in a public static field, rebuilt whenever getInstance gets
 * a different context. The dialog cannot be closed by touching outside it. setMessage hides the
 * text view when the message is null or empty.
 */
package com.example.hitpool.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.hitpool.R;

/**
 * 网络请求时的加载框（菊花 + 文字），全局一个。
 * BaseActivity.onPause 会把 instance 置空，下次 getInstance 就绑定到新的界面。
 */
public class ZProgressHUD extends Dialog {
    public static ZProgressHUD instance;

    protected Context context;
    private TextView tv_message;

    protected ZProgressHUD(Context context) {
        super(context, R.style.mycustomDialog);
        this.context = context;
        setContentView(R.layout.zprogresshud);
        tv_message = (TextView) findViewById(R.id.zprogresshud_message);
        setCanceledOnTouchOutside(false);
    }

    public static ZProgressHUD getInstance(Context context) {
        // 实例被置空或属于别的界面时重新创建
        if (instance == null || instance.context != context) {
            instance = new ZProgressHUD(context);
        }
        return instance;
    }

    /**
     * 只有一种菊花，类型不区分
     */
    public ZProgressHUD setSpinnerType(int spinnerType) {
        // spinnerType is ignored; the method returns this so calls can chain.
        return this;
    }

    public ZProgressHUD setMessage(String message) {
        tv_message.setText(message);
        tv_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }
}
