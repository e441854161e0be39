/*
 * RecyclerView subclass with no added behavior. Its three constructors pass straight to
 * RecyclerView, so it can be created in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 列表控件（布局中使用的 RecyclerView）
 */
public class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
