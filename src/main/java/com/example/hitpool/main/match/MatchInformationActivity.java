/*
 * Shows one match report in a WebView and lets the user share it. onCreate binds the title bar
 * views, then initData reads the report key, image and title from the launching Intent.
 * requestInformatinDetail builds the page URL from the key, configures the WebView, shows a
 * spinner and starts the load. A WebChromeClient hides the spinner once progress reaches 100. The
 * share button sends the same URL and title to the share SDK, whose results come back through
 * onActivityResult.
 */
package com.example.hitpool.main.match;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.DebugLogUtil;
import com.example.hitpool.view.ZProgressHUD;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class MatchInformationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "jdoe:" + "MatchInformationActivity";
    private ImageView iv_title_back;
    private WebView webView;
    private TextView tv_title_name;
    private TextView tv_title_share;
    private ZProgressHUD dialog;
    private LinearLayout ll_no_data;

    /**
     * Filled from the Intent extras in initData; webUrl is only set once requestInformatinDetail
     * has run, and share() reuses it as the link it sends.
     */
    private String pic = "";
    private String title;
    private String info_key = "";
    private String webUrl;


    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_information);
        ActivityManagerApplication.addDestoryActivity(this, "MatchInformationActivity");
        initUI();
        initData();
        setListener();

    }

    private void initUI() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        webView = (WebView) findViewById(R.id.webView);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        // The share button is the layout's tv_title_ignore view, so onClick must switch on
        // R.id.tv_title_ignore to reach share().
        tv_title_share = (TextView) findViewById(R.id.tv_title_ignore);
    }

    private void setListener() {
        iv_title_back.setOnClickListener(this);
        tv_title_share.setOnClickListener(this);
    }

    private void initData() {
        tv_title_name.setText("报道详情");
        tv_title_share.setVisibility(View.VISIBLE);
        tv_title_share.setText("分享");
        info_key = getIntent().getStringExtra("info_key");
        pic = getIntent().getStringExtra("pic");
        title = getIntent().getStringExtra("title");
        DebugLogUtil.e(TAG, "相关报道info_key==" + info_key);
        // This must run before the WebChromeClient below can report progress, because it creates
        // the dialog that onProgressChanged dismisses.
        requestInformatinDetail(info_key);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Intermediate progress values keep the spinner up; only a fully loaded page,
                // reported as 100, hides it.
                if (newProgress == 100) {
                    dialog.dismiss();
                }
            }
        });
    }


    private void requestInformatinDetail(String info_key) {
        // The report key is appended as the iKey query parameter; the resulting URL is both loaded
        // here and shared later.
        webUrl = "http://www.portal.example/WapApp/News?iKey=" + info_key;

        DebugLogUtil.e(TAG, "当前网页url=" + webUrl);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and automatic image loading let the report page render fully; pinch zoom
        // works while the on-screen zoom buttons stay hidden.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        dialog = ZProgressHUD.getInstance(this);
        dialog.setSpinnerType(2);
        dialog.show();
        webView.loadUrl(webUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.tv_title_ignore:
                share();
                break;
        }
    }

    private void share() {
        // The shared picture is the bundled ic_share2 icon, not the report's own image, and the
        // text and title are both the report title.
        Bitmap ico = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_share2);
        UMImage image = new UMImage(this, ico);
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE};
        new ShareAction(MatchInformationActivity.this).setDisplayList(displaylist)
                .withText(title)
                .withTitle(title)
                .withTargetUrl(webUrl)
                .withMedia(image)
                .setListenerList(umShareListener)
                .open();
    }


    /**
     * umeng
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result to UMShareAPI lets the share SDK finish a share that returned from
        // another app and call umShareListener.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
