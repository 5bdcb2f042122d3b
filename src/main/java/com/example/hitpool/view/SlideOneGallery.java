/*
 * A Gallery whose fling always moves exactly one item in the swipe direction.
 */
package com.example.hitpool.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只翻一张的Gallery
 */
public class SlideOneGallery extends Gallery {

    public SlideOneGallery(Context context) {
        super(context);
    }

    public SlideOneGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores fling velocity and turns each fling into a single D-pad key press, which moves the
     * selection by one item; returning true consumes the fling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 向右滑看上一张，向左滑看下一张
        onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        return true;
    }
}
