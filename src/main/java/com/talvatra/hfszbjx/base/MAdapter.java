/*
 * Empty pass-through subclass of AppAdapter that is still abstract.
 */
package com.talvatra.hfszbjx.base;

import android.content.Context;

/**
 * 列表适配器
 */
public abstract class MAdapter<T> extends AppAdapter<T> {

    public MAdapter(Context context) {
        super(context);
    }
}
