/*
 * Static view helpers: screen width in pixels from display metrics, and detaching a view from its
 * parent.
 */
package com.core.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图工具
 */
public class UIUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 把 view 从它的父布局中移除，好再加到别的布局里
     */
    public static void removeFromParent(View view) {
        // Android refuses to add a view that still has a parent. A null view, or a parent that is
        // not a ViewGroup, is left alone.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
