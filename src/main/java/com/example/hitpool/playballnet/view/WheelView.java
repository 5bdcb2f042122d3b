/*
 * Scroll view holding one fixed-height TextView per item, padded with offset blank rows at each
 * end so the first and last real items can reach the middle row. Scrolling recolours rows
 * continuously; on finger release a polled task waits for the scroll to stop, snaps to the nearest
 * row and reports the middle row to the listener. setOffset must come before setItems, since the
 * padding, the measured height and the middle-row index all use offset.
 */
package com.example.hitpool.playballnet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示 offset*2+1 行，中间一行为选中项；松手停下后对齐到最近的一行并回调。
 * 回调的 selectedIndex 含前面补的 offset 个空行。
 */
public class WheelView extends ScrollView {
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_SELECTED = 0xFF333333;

    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    private int offset = 1; // 选中项上下各显示几行
    /**
     * 40dp converted to pixels in init; every row, each snap target and the view height are
     * multiples of it.
     */
    private int itemHeight;
    private OnWheelViewListener onWheelViewListener;

    // 松手后每50ms看一次，滚动停下了就对齐
    private int lastScrollY;
    /**
     * Reposts itself while getScrollY still changes, which covers a fling after release; the first
     * unchanged reading counts as stopped.
     */
    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY != getScrollY()) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row: at density 3 itemHeight is 120, and scrollY 130 gives
            // (130+60)/120 = 1, so it snaps to 120; scrollY 170 also gives 1, while 180 gives 2.
            int index = (lastScrollY + itemHeight / 2) / itemHeight;
            smoothScrollTo(0, index * itemHeight);
            refreshItemView(index * itemHeight);
            if (onWheelViewListener != null) {
                // The row index counts from the top of the content, so adding offset turns it into
                // an index into the padded items; with offset 1, index 0 reports 1, the first real
                // item.
                onWheelViewListener.onSelected(index + offset, items.get(index + offset));
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 设置条目，前后各补 offset 个空行
     */
    public void setItems(List<String> list) {
        items.clear();
        // With offset 1 and ["a","b"] the list becomes ["", "a", "b", ""].
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item);
            tv.setTextSize(20);
            tv.setGravity(Gravity.CENTER);
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // Scroll 0 puts the first real item in the middle row, so it starts highlighted.
        refreshItemView(0);
    }

    /**
     * 选中 position（不含补的空行）
     */
    public void setSeletion(int position) {
        // position 0 is the first real item because the leading blank rows sit above the middle
        // row.
        final int y = position * itemHeight;
        refreshItemView(y);
        // Deferred with post so the scroll runs after pending layout; before layout the content
        // has no height and scrollTo would be clamped to 0. This path does not call the listener.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, y);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    // 中间一行用深色
    private void refreshItemView(int y) {
        // Same rounding as the scroller task, shifted by offset because the middle row sits offset
        // rows below the top edge; y 0 with offset 1 colours child 1.
        int middle = (y + itemHeight / 2) / itemHeight + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == middle ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to exactly 2*offset+1 rows whatever the parent allows; with offset
        // 1 that is 3 rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Removing any pending task first keeps a single polling chain running when releases
            // come quickly.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
