/*
 * Draws a grey ring track with a round-capped blue arc over it. The arc starts at 12 o'clock and
 * sweeps progress percent of a full turn.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 *    desc   : 圆环进度条，进度 0~100，从顶部顺时针绘制
 */
public class CircularProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    /** 圆环宽度（像素） */
    private final float strokeWidth;
    /** 当前进度 0~100 */
    private float progress = 0f;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 8 dp converted to pixels, and both paints use it.
        strokeWidth = 8 * getResources().getDisplayMetrics().density;

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0xFFE6E6E6);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF3B81FA);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 圆环居中，取宽高中较小的一边
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the stroke inside the view. Example: a 200×100 view
        // with stroke 8 gives size 100 and a rect from (54,4) to (146,96), centred at x 100.
        float left = (getWidth() - size) / 2f + strokeWidth / 2f;
        float top = (getHeight() - size) / 2f + strokeWidth / 2f;
        rectF.set(left, top, left + size - strokeWidth, top + size - strokeWidth);

        canvas.drawArc(rectF, 0f, 360f, false, backgroundPaint);
        // Progress is not clamped. A value of 25 sweeps 90°, and zero or negative values draw no
        // arc.
        if (progress > 0) {
            canvas.drawArc(rectF, -90f, progress / 100f * 360f, false, progressPaint);
        }
    }

    /**
     * 设置进度（0~100）
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // invalidate schedules onDraw so that the new sweep is shown.
        invalidate();
    }
}
