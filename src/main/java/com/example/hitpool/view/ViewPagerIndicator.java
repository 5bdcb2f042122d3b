/*
 * Draws two equal-width text tabs above a ViewPager, with a red underline under the active one.
 * The host forwards pager events: scroll with position and offset moves the underline,
 * changeTextSize enlarges and colors the selected tab, and setItemClick sends tab taps to the
 * pager. The underline position is the only state shared between these calls and dispatchDraw.
 */
package com.example.hitpool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager上方的两个标签，选中的字变大变红，下面一条红线跟着页面滑动。
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF333333;
    private static final int COLOR_SELECTED = 0xFFE53935;

    /**
     * Fixed at two tabs; setItemText and the drawing math both depend on this count.
     */
    private TextView[] mTabs = new TextView[2];
    private Paint mPaint = new Paint();
    /**
     * Set by scroll and read by dispatchDraw.
     */
    private float mLinePosition; // 红线所在的位置，以标签为单位

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(COLOR_SELECTED);
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i] = new TextView(context);
            mTabs[i].setGravity(Gravity.CENTER);
            mTabs[i].setTextSize(15);
            mTabs[i].setTextColor(COLOR_NORMAL);
            // A width of 0 with weight 1 splits the width evenly between the tabs.
            addView(mTabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setItemText(String first, String second) {
        mTabs[0].setText(first);
        mTabs[1].setText(second);
    }

    /**
     * 选中position位置的标签
     */
    public void changeTextSize(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextSize(i == position ? 17 : 15);
            mTabs[i].setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * ViewPager滑动时移动红线
     */
    public void scroll(int position, float offset) {
        // The line position is in tab units; for example, page 0 with offset 0.5 puts the line
        // halfway between the two tabs, at 0.5.
        mLinePosition = position + offset;
        invalidate();
    }

    /**
     * 点击标签切换到对应页面
     */
    public void setItemClick(final ViewPager viewPager) {
        for (int i = 0; i < mTabs.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            mTabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line sits on top of the tab texts.
        super.dispatchDraw(canvas);
        // Each tab is width/2 wide, and the line is half a tab wide, starting a quarter tab in.
        // For example, with width 720 each tab is 360; mLinePosition 1 gives left 360+90=450 and
        // right 630, and the line is 2dp tall at the bottom edge.
        float tabWidth = getWidth() / (float) mTabs.length;
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        float left = tabWidth * mLinePosition + tabWidth / 4;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth / 2, getHeight(), mPaint);
    }
}
