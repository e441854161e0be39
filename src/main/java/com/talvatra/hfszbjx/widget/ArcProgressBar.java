/*
 * Draws a 225-degree progress gauge with round caps: a grey track, a blue fill over it, and a
 * white dot with a thin blue ring at the fill's end. The paints and the bounding rectangle are
 * created once in init and reused on each draw. onDraw recomputes the geometry from the current
 * size every time. setProgress triggers a redraw, while setMaxProgress only stores the value, so a
 * new maximum shows on the next invalidation.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgressBar extends View {

    private Paint arcPaint;
    private Paint indicatorPaint;
    private Paint indicatorStrokePaint;

    /**
     * Raw pixels, not density-scaled; it sets the arc stroke, the inset of the arc rectangle and
     * the dot radius.
     */
    private float strokeWidth = 35f; // 圆环宽度
    private float progress = 0f;     // 当前进度
    private float maxProgress = 100f;

    private RectF rectF;

    public ArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setColor(Color.WHITE);

        indicatorStrokePaint = new Paint();
        indicatorStrokePaint.setAntiAlias(true);
        indicatorStrokePaint.setStyle(Paint.Style.STROKE);
        // 使用更细的描边，只保留轻微的点缀
        indicatorStrokePaint.setStrokeWidth(1f * getResources().getDisplayMetrics().density);
        indicatorStrokePaint.setColor(0xFF357DF9); // 与进度颜色相同的蓝边

        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc and the dot both use the square of the smaller side at the top-left corner.
        int size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the stroke's outer edge inside the square; with size
        // 300 and stroke 35 the rectangle runs from 17.5 to 282.5.
        rectF.set(strokeWidth / 2, strokeWidth / 2,
                size - strokeWidth / 2, size - strokeWidth / 2);

        // 绘制灰色圆弧（背景）
        arcPaint.setColor(0xFFE6E6E6); // 浅灰色
        // Canvas angles run clockwise from three o'clock, so 157.5 plus 225 ends at 22.5 degrees,
        // leaving a 135-degree gap centred at the bottom.
        canvas.drawArc(rectF, 157.5f, 225f, false, arcPaint);

        // 绘制蓝色进度，从157.5度开始，最多扫过225度
        arcPaint.setColor(0xFF357DF9);
        // Progress 40 of maxProgress 100 gives 0.4 × 225 = 90 degrees of blue.
        float sweepAngle = (progress / maxProgress) * 225f;
        canvas.drawArc(rectF, 157.5f, sweepAngle, false, arcPaint);

        // 绘制指示点（圆环的结束位置）
        float radius = (size - strokeWidth) / 2f; // 调整到圆环中心
        // Because y grows downward, cos and sin follow the same clockwise angles as drawArc; with
        // a 90-degree sweep the dot sits at 247.5 degrees, 132.5 px from the centre (150, 150)
        // when size is 300.
        float angle = (157.5f + sweepAngle) % 360f; // 角度计算
        float indicatorX = (float) (size / 2f + radius * Math.cos(Math.toRadians(angle)));
        float indicatorY = (float) (size / 2f + radius * Math.sin(Math.toRadians(angle)));

        // 绘制一个细点，半径与描边宽度匹配
        float pointRadius = strokeWidth / 2f - 0.8f * getResources().getDisplayMetrics().density;
        canvas.drawCircle(indicatorX, indicatorY, pointRadius, indicatorPaint);
        // Drawn after the white fill so the ring stays visible on top of it.
        canvas.drawCircle(indicatorX, indicatorY, pointRadius, indicatorStrokePaint);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }
}
