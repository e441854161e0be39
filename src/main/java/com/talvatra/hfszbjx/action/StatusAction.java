/*
 * Interface whose default methods show or hide the implementer's StatusLayout. getStatusLayout
 * must return a non-null layout, since both defaults use it directly.
 */
package com.talvatra.hfszbjx.action;

import android.view.View;

import com.talvatra.hfszbjx.widget.StatusLayout;

/**
 *    desc   : 状态布局意图（加载失败时显示重试界面）
 */
public interface StatusAction {

    /**
     * 获取状态布局
     */
    StatusLayout getStatusLayout();

    /**
     * 显示内容，隐藏错误界面
     */
    default void showComplete() {
        getStatusLayout().hide();
    }

    /**
     * 显示错误界面，点击后交给 retry 处理
     */
    default void showError(View.OnClickListener retry) {
        StatusLayout layout = getStatusLayout();
        layout.setOnRetryListener(retry);
        layout.show();
    }
}
