/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at run time; horizontal
 * scrolling is not affected.
 */
package com.talvatra.hfszbjx.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 线性布局管理器：可关闭竖向滚动（嵌在其他滚动控件里时用）
 */
public class WLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public WLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so the flag changes nothing for a horizontal layout and
        // cannot make one scroll vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
