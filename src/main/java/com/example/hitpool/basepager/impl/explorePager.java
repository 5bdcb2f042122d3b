/*
 * Builds the discovery page as a single white TextView with the fixed text "发现", created in code
 * instead of inflated from a layout. Its initData, pagerDestroy and pagerPermissionsResult
 * callbacks have empty bodies.
 */
package com.example.hitpool.basepager.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.main.MainActivity;

/**
 * 描述:发现页面
 */

public class explorePager extends BasePager{


    public explorePager(MainActivity context) {
        super(context);
    }

    @Override
    public View initView() {
        TextView textView = new TextView(mContext);
        textView.setText("发现");
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    @Override
    public void initData() {

    }

    public void pagerDestroy() {

    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
