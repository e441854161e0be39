/*
 * A TextView that turns a substring of its current text into a coloured, optionally underlined
 * link with its own click callback.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 可把文本中的某一段设为可点击、带颜色的 TextView
 */
public class CssTextView extends AppCompatTextView {

    public interface OnTextClickListener {
        void click(String text);
    }

    public CssTextView(Context context) {
        super(context);
    }

    public CssTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CssTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 把当前文本中第一次出现的 text 变成可点击的彩色文字，点击时回调 listener。
     * 已设置过的点击段会保留，所以可以连续调用设置多段。
     */
    public void setTextClick(String text, OnTextClickListener listener, boolean underline, int color) {
        CharSequence content = getText();
        // Only the first match is used; if text is not found, the view is left unchanged.
        int start = content.toString().indexOf(text);
        if (start < 0) {
            return;
        }
        // Copying the current text into a SpannableString keeps the spans from earlier calls, so
        // each call adds one more link.
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.click(text);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Because super is not called, the given colour and underline setting replace the
                // default link colour and underline.
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannable);
        // LinkMovementMethod is what sends touches to a ClickableSpan; without it the span is
        // drawn but can never be clicked.
        setMovementMethod(LinkMovementMethod.getInstance());
        // 去掉点击时的背景高亮
        setHighlightColor(Color.TRANSPARENT);
    }
}
