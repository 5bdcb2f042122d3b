/*
 * A CountDownTimer that drives a "send verification code" TextView. While running, it makes the
 * view unclickable and shows the remaining seconds; on finish it restores the clickable look and
 * label. Counting begins only when the caller calls start().
 */
package com.example.hitpool.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.example.hitpool.R;

/**
 *定时器辅助工具类
 */

public class TimeCountUtil extends CountDownTimer {
    private Context mContext;
    private TextView getCodeTv;
    public TimeCountUtil(Context mContext, long millisInFuture, long countDownInterval, TextView getCodeTv) {
        super(millisInFuture, countDownInterval);
        this.getCodeTv=getCodeTv;
        this.mContext=mContext;
    }
    @Override
    public void onTick(long millisUntilFinished) {
        getCodeTv.setClickable(false);
        getCodeTv.setBackgroundResource(R.drawable.bg_get_code_shape);
        getCodeTv.setTextColor(mContext.getResources().getColor(R.color.get_code));
        // Integer division truncates: 4,900 ms left shows "4s后重发".
        getCodeTv.setText(millisUntilFinished/1000+"s后重发");
    }
    @Override
    public void onFinish() {
        getCodeTv.setClickable(true);
        getCodeTv.setBackgroundResource(R.drawable.verification_bg_shape);
        getCodeTv.setTextColor(mContext.getResources().getColor(R.color.theme_red));
        getCodeTv.setText("发送验证码");
    }
}
