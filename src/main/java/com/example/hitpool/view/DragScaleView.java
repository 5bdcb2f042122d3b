/*
 * Draws a bitmap stretched to its bounds and lets the user drag the view sideways; each move
 * repositions it with layout and reports to the listener. setOffset and setScreenWidth should be
 * called before dragging, since both start at 0 and bound the allowed left edge.
 */
package com.example.hitpool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频剪辑时缩略图上可左右拖动的把手。
 * 拖动中回调 onDrag(v, 2)，松手回调 onDrag(v, 1)；调用者用 getLeft()/getRight() 读位置。
 * 把手左边最多拖到 -offset，右边最多拖到 screenWidth + offset（offset 是把手伸出剪辑线的部分）。
 */
public class DragScaleView extends View {
    private int offset;
    private int screenWidth;
    private Bitmap bitmap;
    private OnDragListener onDragListener;
    /**
     * Raw screen X of the previous touch event; raw coordinates are used because the view moves
     * under the finger, so view-relative X would change.
     */
    private float lastX;
    private Rect dst = new Rect();

    public DragScaleView(Context context) {
        super(context);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            dst.set(0, 0, getWidth(), getHeight());
            // A null source rect draws the whole bitmap scaled into dst.
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement since the last event to the current left edge.
                int left = getLeft() + (int) (event.getRawX() - lastX);
                // Clamps left to -offset up to screenWidth + offset - width: with offset 20,
                // screenWidth 1080 and width 60, left stays between -20 and 1040, so the right
                // edge reaches at most 1100.
                left = Math.max(-offset, Math.min(left, screenWidth + offset - getWidth()));
                lastX = event.getRawX();
                // Moves only horizontally, keeping top and bottom; getLeft and getRight then give
                // the new position.
                layout(left, getTop(), left + getWidth(), getBottom());
                if (onDragListener != null) {
                    onDragListener.onDrag(this, 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onDragListener != null) {
                    onDragListener.onDrag(this, 1);
                }
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what keeps MOVE and UP events coming to
        // this view. Other actions such as cancel are not reported.
        return true;
    }

    public interface OnDragListener {
        void onDrag(View v, int type);
    }
}
