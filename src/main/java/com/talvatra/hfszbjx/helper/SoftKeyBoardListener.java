/*
 * Detects the soft keyboard by reading the visible window frame of an activity's decor view on
 * each global layout pass. The first pass records a baseline height. On later passes a shrink of
 * more than 200 px is reported as keyboard shown and a growth of more than 200 px as keyboard
 * hidden, each with the height difference. The static setListener creates the watcher and attaches
 * the callback to it.
 */
package com.talvatra.hfszbjx.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出 / 收起监听：比较 decor view 可见区域高度的变化
 */
public class SoftKeyBoardListener {

    // 高度变化超过这个值才算键盘弹出或收起
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    // 上一次的可见高度
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();

                // Zero means there is no baseline yet, so the first layout pass only records the
                // height and reports nothing.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // Changes of 200 px or less leave the stored height as it was, so small shifts are
                // measured against the old baseline. Example: a drop from 1800 to 1000 reports
                // keyBoardShow(800) and stores 1000.
                if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见区域变小：键盘弹出
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见区域变大：键盘收起
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        // The listener is set after the constructor has registered the layout observer, which is
        // why the callback checks it for null.
        softKeyBoardListener.listener = listener;
    }
}
