/*
 * Fragment base that inflates getLayoutId, binds views with ButterKnife in onViewCreated and then
 * calls initData. Clicks and toasts are routed the same way as in MActivity.
 */
package com.talvatra.hfszbjx.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.base.toast.ToastUtils;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载布局、绑定控件（ButterKnife）后调用 initData。
 */
public abstract class MFragment<A extends MActivity> extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Runs on every view creation, including when the view is rebuilt after coming back from
        // the back stack.
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    public Bundle getBundle() {
        // The fallback Bundle is not stored, so values put into it are lost.
        return getArguments() != null ? getArguments() : new Bundle();
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }
}
