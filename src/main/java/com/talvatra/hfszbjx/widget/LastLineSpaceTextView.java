/*
 * Shrinks a TextView's measured height by the line spacing added below its last line, so the text
 * ends flush with the bottom unless the height is fixed.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 去掉最后一行多出的行间距的 TextView
 */
public class LastLineSpaceTextView extends AppCompatTextView {

    private final Rect mRect = new Rect();

    public LastLineSpaceTextView(Context context) {
        super(context);
    }

    public LastLineSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastLineSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度写死时不做调整
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
            return;
        }
        // A result of zero or less leaves the measured height unchanged.
        int extra = getLastLineExtraSpace();
        if (extra > 0) {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
        }
    }

    /**
     * 最后一行底部多出的行间距：不超过设置的行间距，也不超过文字下沿以下实际留出的距离
     */
    private int getLastLineExtraSpace() {
        int lastLine = getLineCount() - 1;
        // With no layout yet, or no lines, the result is zero and the height stays as measured.
        if (getLayout() == null || lastLine < 0) {
            return 0;
        }
        Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        // Example: ascent -30, descent 10, multiplier 1.5 and extra 0 give 40 × 0.5 = 20 px of
        // spacing.
        int spacing = Math.round((fm.descent - fm.ascent) * (getLineSpacingMultiplier() - 1) + getLineSpacingExtra());
        // getLineBounds returns the baseline and fills mRect with the line's box; the min keeps
        // the trim from cutting into the space the glyphs themselves use.
        int baseline = getLineBounds(lastLine, mRect);
        int textBottom = baseline + (getIncludeFontPadding() ? fm.bottom : fm.descent);
        return Math.min(spacing, mRect.bottom - textBottom);
    }
}
