/*
 * Shows a single white TextView reading 动态 as this pager's whole view. initData, pagerDestroy and
 * pagerPermissionsResult are empty, so there is no data, receiver or permission state to keep in
 * step.
 */
package com.example.hitpool.basepager.impl;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.example.hitpool.basepager.BasePager;
import com.example.hitpool.main.MainActivity;

/**
 * 动态的Page
 *
 */
public class movementPager extends BasePager{
    public movementPager(MainActivity context) {
        super(context);
    }

    @Override
    public View initView() {
        TextView textView=new TextView(mContext);
        textView.setText("动态");
        textView.setBackgroundColor(Color.WHITE);
        return textView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void pagerDestroy() {

    }

    @Override
    public void pagerPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
