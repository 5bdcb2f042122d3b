/*
 * Shows a static sign-up confirmation screen whose title is set in code. It reveals the txt_mul
 * view only when Mapplication.iIntegralMultiple equals 2. Both the title back icon and the back
 * text simply finish the activity.
 */
package com.example.hitpool.main.match;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.application.Mapplication;
import com.example.hitpool.main.BaseActivity;

public class SignUPSuccessActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_back,tv_title_name,txt_mul;
    private ImageView iv_title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_success);
        // initUI must run first, because initData and setListener use the views it looks up.
        initUI();
        initData();
        setListener();
    }

    private void setListener() {
        tv_back.setOnClickListener(this);
        iv_title_back.setOnClickListener(this);
    }
    private void initData() {
        tv_title_name.setText("报名成功");
        // Any other multiple leaves txt_mul with the visibility set in the layout.
        if(Mapplication.iIntegralMultiple==2){
            txt_mul.setVisibility(View.VISIBLE);
        }
    }
    private void initUI() {
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_back = (TextView) findViewById(R.id.tv_back);
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        txt_mul = (TextView) findViewById(R.id.txt_mul);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
