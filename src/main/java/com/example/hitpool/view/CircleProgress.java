/*
 * Draws a full background ring and a foreground arc whose sweep is proportional to progress.
 * setProgress stores the value and requests a redraw.
 */
package com.example.hitpool.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度(胜率)：灰色圆环上画红色弧，progress 为 0~100。
 */
public class CircleProgress extends View {
    private int progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgress(Context context) {
        super(context);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 6 dp stroke converted to pixels.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        float size = Math.min(getWidth(), getHeight());
        // Insets the square of side size by half the stroke on each side so the thick stroke stays
        // inside the view: a 200x200 view at density 2 has stroke 12 and an oval from 6 to 194.
        oval.set((getWidth() - size + stroke) / 2, (getHeight() - size + stroke) / 2,
                (getWidth() + size - stroke) / 2, (getHeight() + size - stroke) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFE53935);
        // Starts at the top (-90 degrees) and sweeps clockwise; progress 75 gives 270 degrees.
        // progress is not clamped, and a sweep of 360 or more draws the whole ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
