/*
 * Reads screen size in pixels. Width comes from the resources' display metrics through a lazily
 * created singleton; real height comes, statically, from the default display's real metrics.
 */
package com.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    private static ScreenUtils utils;

    public static ScreenUtils getInstance() {
        if (utils == null) {
            synchronized (ScreenUtils.class) {
                utils = new ScreenUtils();
            }
        }
        return utils;
    }

    /**
     * 屏幕宽度（px）
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕真实高度（px），含状态栏和导航栏
     */
    public static int getScreenRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Unlike resource display metrics, getRealMetrics is not reduced by system decoration
        // areas.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
