/*
 * Shows a title bar with a fixed detail title and a WebView that loads the address passed in the
 * launching Intent; the back icon closes the screen.
 */
package com.example.hitpool.main.match;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.main.BaseActivity;
import com.example.hitpool.utils.ActivityManagerApplication;
import com.example.hitpool.utils.DebugLogUtil;

/**
 * 通用网页：打开Intent中"url"的链接（球房介绍里的超链接）
 */
public class WebViewCommonActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "dev:WebViewCommonActivity";
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_information);
        ActivityManagerApplication.addDestoryActivity(this, "WebViewCommonActivity");
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        webView = (WebView) findViewById(R.id.webView);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText("详情");

        // Read straight from the Intent extras, so the launching screen must put the address under
        // the key "url".
        String url = getIntent().getStringExtra("url");
        DebugLogUtil.e(TAG, "当前网页url=" + url);
        webView.getSettings().setJavaScriptEnabled(true);
        // Installing a plain WebViewClient keeps link taps inside this WebView; without a client
        // set, WebView hands navigation to an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so it is the one case handled.
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
        }
    }
}
