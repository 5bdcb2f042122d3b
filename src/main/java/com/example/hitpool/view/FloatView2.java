/*
 * Builds a text button with a background image and adds it straight to the window manager at the
 * bottom right, passing clicks to an optional listener. createFloatView must run before getView,
 * showFloatView or hideFloatView, which otherwise act on a null view. Showing and hiding only
 * change visibility; the view stays added to the window manager.
 */
package com.example.hitpool.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.hitpool.R;
import com.example.hitpool.utils.CommentUtils;

/**
 * 悬浮的"摇奖"按钮：加在所属Activity的窗口之上(TYPE_APPLICATION，不需要悬浮窗权限)，
 * 随Activity一起显示和隐藏；抖动动画由调用者(MainFragment.tada)加在getView()上。
 */
public class FloatView2 {
    private Context mContext;
    private WindowManager mWindowManager;
    private TextView mFloatView;
    private OnFloatView2ClickListener mListener;

    public FloatView2(Context context) {
        mContext = context;
        // An application-type window needs an Activity's window token, so the context passed in
        // should be the owning Activity.
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 创建悬浮按钮，放在右下角
     *
     * @param bottom 距离窗口底部的距离(dp)
     */
    public void createFloatView(int bottom) {
        // Each call creates and adds a new view and replaces the reference held here.
        mFloatView = new TextView(mContext);
        mFloatView.setText("摇奖");
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setGravity(Gravity.CENTER);
        mFloatView.setBackgroundResource(R.mipmap.float_view2_yaojiang);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set before or after the button
                // is created.
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        // 不抢焦点，按钮以外的触摸交给下面的界面
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With RIGHT|BOTTOM gravity, x and y count inward from the right and bottom edges: bottom
        // 80 at density 3 puts the button 240 px above the bottom and 45 px from the right.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.x = CommentUtils.dip2px(mContext, 15);
        params.y = CommentUtils.dip2px(mContext, bottom);
        // A fixed 60 dp square, whatever the text and background sizes.
        params.width = CommentUtils.dip2px(mContext, 60);
        params.height = CommentUtils.dip2px(mContext, 60);
        mWindowManager.addView(mFloatView, params);
    }

    public View getView() {
        return mFloatView;
    }

    public void showFloatView() {
        mFloatView.setVisibility(View.VISIBLE);
    }

    public void hideFloatView() {
        // GONE hides the button and frees its space; the view stays in the window manager.
        mFloatView.setVisibility(View.GONE);
    }

    public void setOnFloatView2ClickListener(OnFloatView2ClickListener listener) {
        mListener = listener;
    }

    public interface OnFloatView2ClickListener {
        void onClick();
    }
}
