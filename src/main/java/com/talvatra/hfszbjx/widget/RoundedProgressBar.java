/*
 * Draws a horizontal pill-shaped progress bar: a light grey rounded track across the whole view
 * and a rounded fill whose width follows progress/max. The fill is shaded with a blue gradient.
 * Setters clamp progress to 0..max and ignore non-positive maxima, and setProgress redraws only
 * when the value changes. The accessors are synchronized with the setters. The gradient is rebuilt
 * on each draw because its end depends on the current fill width.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条控件
 */
public class RoundedProgressBar extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private int progress = 0; // 当前进度，范围0-max
    private int max = 100;   // 最大进度值
    private RectF rectF;

    public RoundedProgressBar(Context context) {
        super(context);
        init();
    }

    public RoundedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xFFEFEFEF);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);

        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Half the height makes both ends full semicircles.
        float radius = height / 2.0f;

        // 绘制背景（圆角矩形）
        rectF.set(0, 0, width, height);
        canvas.drawRoundRect(rectF, radius, radius, backgroundPaint);

        // 绘制进度条（圆角矩形，带渐变色）
        float progressWidth = ((float) (width * progress) / max);
        // A fill narrower than its two rounded ends would distort them, so even progress 0 shows a
        // full circle; with height 20 the minimum is 40 px.
        if (progressWidth < radius * 2) {
            progressWidth = radius * 2; // 确保进度条至少是一个完整的圆角
        }

        // 使用渐变色，从浅蓝色到蓝色
        LinearGradient gradient = new LinearGradient(
                0, 0, progressWidth, height,
                0xFF78AAFF, 0xFF2A76F8,
                Shader.TileMode.CLAMP);
        // The gradient spans only the fill, from (0, 0) to (progressWidth, height), so the full
        // light-to-dark range shows at any progress.
        progressPaint.setShader(gradient);

        // 绘制进度
        rectF.set(0, 0, progressWidth, height);
        canvas.drawRoundRect(rectF, radius, radius, progressPaint);
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        // An unchanged value skips invalidate, avoiding a redundant redraw.
        if (progress != this.progress) {
            this.progress = progress;
            invalidate();
        }
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setMax(int max) {
        // Zero or negative values are ignored, which keeps the divisor in onDraw positive.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public synchronized int getMax() {
        return max;
    }
}
