/*
 * FrameLayout subclass with no added behavior. Its three constructors pass straight to
 * FrameLayout, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 *    desc   : 布局中使用的 FrameLayout 容器
 */
public class RatioFrameLayout extends FrameLayout {

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
