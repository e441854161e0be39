/*
 * A FrameLayout that lays an error view over its other children. The view is inflated on the first
 * show and hidden on request, and taps on it go to the retry listener.
 */
package com.talvatra.hfszbjx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.talvatra.hfszbjx.R;

/**
 *    desc   : 状态布局：在内容之上显示加载失败界面，点击重试
 */
public class StatusLayout extends FrameLayout {

    /** 错误界面，第一次显示时才创建 */
    private View mErrorView;

    private View.OnClickListener mRetryListener;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示错误界面（盖在内容之上）
     */
    public void show() {
        if (mErrorView == null) {
            // Inflating with attachToRoot false and then calling addView gives the view this
            // layout's parameters.
            mErrorView = LayoutInflater.from(getContext()).inflate(R.layout.widget_status_layout, this, false);
            // The listener is read at click time, so setOnRetryListener can be called before or
            // after show; with none set, taps do nothing.
            mErrorView.setOnClickListener(v -> {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            });
            addView(mErrorView);
        }
        // bringToFront keeps the overlay above any children added after it was created.
        mErrorView.bringToFront();
        mErrorView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏错误界面，露出内容
     */
    public void hide() {
        // Before the first show there is no view, so nothing is hidden.
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
    }

    /**
     * 设置重试的点击事件
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }
}
