/*
 * Shows the signed-in member's record card and lets it be shared as an image. HistoryCardView
 * builds the card layout, which is added to the frame layout. HistoryCardModel fills it when the
 * getMemberDataCard reply arrives as a HistoryCardBean. Tapping share screenshots the frame and
 * opens a share panel for four platforms. Every share outcome clears an image folder, and
 * onActivityResult passes results on to UMShareAPI so the share SDK receives the platforms'
 * callbacks.
 */
package com.example.hitpool.main.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.connection.Constants;
import com.example.hitpool.connection.DialogCallback;
import com.example.hitpool.connection.OkHttpHelper;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.playballnet.bean.HistoryCardBean;
import com.example.hitpool.playballnet.model.HistoryCardModel;
import com.example.hitpool.playballnet.view.HistoryCardView;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.CommentUtils;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.utils.DoLogsUtils;
import com.example.hitpool.utils.SharedPrefUtil;
import com.squareup.okhttp.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.TreeMap;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * 我的战绩卡
 */
public class MyHistoryCardActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "applog:MyHistoryCardActivity";

    private Context mContext;

    private FrameLayout fl;
    /**
     * Created in initUI before anything else touches them; setListener and the request callback
     * both rely on these being set.
     */
    HistoryCardView cardView;
    HistoryCardModel historyCardModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_historycard);
        ActivityManagerApplication.addDestoryActivity(this,"MyHistoryCardActivity");
        mContext = this;
        initUI();
        initData();

        setListener();
    }

    private void setListener() {
        cardView.tv_share_history_card.setOnClickListener(this);
        cardView.iv_historycard_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.e(TAG,"onResume==========================");
        // Runs on every return to the screen, not only on first creation.
        DoLogsUtils.doLogs(mContext,7);
    }

    private void initData() {
        TreeMap<String, Object> treeMap = CommentUtils.getTreeMap();
        // The map is emptied first so that only the entries below go into the signature.
        treeMap.clear();
        // Both member fields carry the same id, so the card requested is the current member's own.
        treeMap.put("memberNo", Mapplication.hitpoolID);
        treeMap.put("meNo", Mapplication.hitpoolID);
        treeMap.put("timeStamp", CommentUtils.getTimeStamp());
        treeMap.put("ver", Constants.ver);
        treeMap.put("secret", Constants.secret);
        treeMap.put("accessToken", Mapplication.accessToken);
        treeMap.put("sign", CommentUtils.getSignMd5For32(treeMap));

        OkHttpHelper.getInstance().post("http://www.sample-host.example:9815/ForAppSvc/getMemberDataCard", CommentUtils.getHashMap(treeMap), new DialogCallback<HistoryCardBean>(this) {

            @Override
            public void onSuccess(Response response, HistoryCardBean hbBean) {
                DebugLogUtil.d("applog", hbBean.toString());
                // The model turns the reply into the card's on-screen content. A failed request
                // leaves the card unfilled with no message, because onError is empty.
                historyCardModel.SetData(hbBean);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    private void initUI() {
        cardView = new HistoryCardView(this);
        // The model is given the view, so the view must exist first.
        historyCardModel = new HistoryCardModel(cardView,this);
        fl = (FrameLayout) findViewById(R.id.fl_my_hiscard);
        // Only the frame layout is captured when sharing, so the card must sit inside it.
        fl.addView(cardView.getView());

        cardView.iv_historycard_back.setVisibility(View.VISIBLE);
        cardView.tv_use_rule.setVisibility(View.GONE);
        cardView.tv_history_card.setText("我的成绩");
        cardView.tv_share_history_card.setVisibility(View.VISIBLE);
        cardView.btn_playball.setVisibility(View.GONE);
        cardView.btn_playball_nowifi.setVisibility(View.GONE);
        cardView.rl_play_video.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_historycard_back:
                finish();
                break;
            case R.id.tv_share_history_card:
                share();
            default:
                break;
        }
    }

    private void share() {

        // The screenshot of the card's frame is written to a file and its path returned; that file
        // is decoded below into the shared image.
        String sPath = CommentUtils.createScreenShot(fl, 0);

        DebugLogUtil.d(TAG, "分享图片sPath：" + sPath);

        UMImage image = new UMImage(MyHistoryCardActivity.this, BitmapFactory.decodeFile(sPath));//分享图片
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE};
        ShareAction shareAction = new ShareAction(this);

        // Contents are passed to setContentList in the same order as displaylist. The two WeChat
        // entries carry only the image, while Sina and QZone also carry a title, text and link
        // built from the stored nickname.
        ShareContent weixinContent = new ShareContent();
        weixinContent.mMedia = image;

        ShareContent timelineContent = new ShareContent();
        timelineContent.mMedia = image;

        ShareContent sinaContent = new ShareContent();
        sinaContent.mText = SharedPrefUtil.getString(mContext,"USER_NICKNAME","") +"的战绩卡";
        sinaContent.mTitle = SharedPrefUtil.getString(mContext,"USER_NICKNAME","") +"的战绩卡";
        sinaContent.mTargetUrl = "http://www.sample-host.example";
        sinaContent.mMedia = image;

        ShareContent qzoneContent = new ShareContent();
        qzoneContent.mText = SharedPrefUtil.getString(mContext,"USER_NICKNAME","") +"的战绩卡";
        qzoneContent.mTitle = SharedPrefUtil.getString(mContext,"USER_NICKNAME","") +"的战绩卡";
        qzoneContent.mTargetUrl = "http://www.sample-host.example";
        qzoneContent.mMedia = image;


        shareAction.setDisplayList(displaylist)
                .setContentList(weixinContent,timelineContent,sinaContent,qzoneContent)
                .setListenerList(umShareListener).open();
    }


    /**
     * All three outcomes clear the same image folder under SDPATH, so nothing is left there
     * whether the share succeeds, fails or is cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // The same notice is shown for an error on any platform, not only Sina or QZone.
            CommentUtils.showMessage(mContext,"很抱歉，暂时不支持分享图片到新浪、QQ空间",Toast.LENGTH_SHORT);
            CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommentUtils.delAllFile(Mapplication.SDPATH + "land/qz_img");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish platform logins or shares that return
        // through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
