/*
 * A plain GridLayoutManager subclass that lays out a vertical grid with the given span count and
 * adds no behaviour.
 */
package com.talvatra.hfszbjx.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 网格布局管理器
 */
public class WGridLayoutManager extends GridLayoutManager {

    public WGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
