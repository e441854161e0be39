/*
 * Puts tag labels in front of a TextView's content, each drawn as a rounded badge.
 * setContentAndTag appends each non-empty tag with its own TagSpan, then the content. The span
 * reports its width to the text layout in getSize and paints the badge in draw. Both derive a
 * smaller tag font from the body paint they are given.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 *    desc   : 内容前带圆角标签的 TextView（如题目前的“单选”“多选”）
 */
public class TagTextView extends AppCompatTextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 先画标签，再接内容；空标签不画
     */
    public void setContentAndTag(String content, List<String> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        float density = getResources().getDisplayMetrics().density;
        // Each tag gets its own span, so adjacent tags draw as separate badges; null and empty
        // entries add nothing.
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            int start = builder.length();
            builder.append(tag);
            builder.setSpan(new TagSpan(density), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append(content);
        setText(builder);
    }

    /**
     * 标签：蓝底白字的小圆角块，在所在行内竖直居中
     */
    private static final class TagSpan extends ReplacementSpan {

        /**
         * Each span has its own paint, which is reset from the body paint before every measure and
         * every draw.
         */
        private final Paint tagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rectF = new RectF();
        private final float padding;
        private final float margin;
        private final float radius;

        /**
         * Sizes are in dp scaled by density: 5 dp padding on each side, a 4 dp gap after the
         * badge, and a 3 dp corner radius.
         */
        TagSpan(float density) {
            padding = 5 * density;
            margin = 4 * density;
            radius = 3 * density;
        }

        /** 标签文字取正文字号的 0.75 倍 */
        private void setupTextPaint(Paint paint) {
            // Copying the body paint carries over the typeface and flags; draw then sets its own
            // colours on top.
            tagPaint.set(paint);
            tagPaint.setTextSize(paint.getTextSize() * 0.75f);
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            setupTextPaint(paint);
            if (fm != null) {
                // Filling fm from the body paint makes the body text set the line height rather
                // than the smaller tag font.
                paint.getFontMetricsInt(fm);
            }
            // The width is the tag text plus padding on both sides plus the margin. draw paints
            // only the text and padding, so the margin stays as an empty gap before the next
            // character.
            return Math.round(tagPaint.measureText(text, start, end) + padding * 2 + margin);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            setupTextPaint(paint);
            Paint.FontMetrics tagFm = tagPaint.getFontMetrics();
            Paint.FontMetrics fm = paint.getFontMetrics();
            // 以正文文字的中线为标签的中线
            float centerY = y + (fm.ascent + fm.descent) / 2f;
            // The badge height is the tag font's height plus half the padding.
            float tagHeight = tagFm.descent - tagFm.ascent + padding / 2f;
            float width = tagPaint.measureText(text, start, end) + padding * 2;

            rectF.set(x, centerY - tagHeight / 2f, x + width, centerY + tagHeight / 2f);
            tagPaint.setColor(0xFF3B81FA);
            canvas.drawRoundRect(rectF, radius, radius, tagPaint);

            tagPaint.setColor(0xFFFFFFFF);
            // Moving the baseline by the tag font's own midpoint centres the tag text vertically
            // on centerY.
            float baseline = centerY - (tagFm.ascent + tagFm.descent) / 2f;
            canvas.drawText(text, start, end, x + padding, baseline, tagPaint);
        }
    }
}
