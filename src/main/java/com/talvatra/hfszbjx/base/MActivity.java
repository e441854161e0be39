/*
 * Activity base: onCreate sets the layout, binds views, then calls initView and initData. A
 * main-looper Handler backs post and postDelayed and is cleared in onDestroy. One loading dialog
 * is created on first use and reused, and every show or hide is routed to the UI thread.
 */
package com.talvatra.hfszbjx.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.BaseDialog;
import com.base.toast.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.talvatra.hfszbjx.R;

import java.io.Serializable;

import butterknife.ButterKnife;

/**
 * 页面基类：设置布局、绑定控件（ButterKnife），再依次调用 initView 和 initData；
 * 提供点击、吐司、加载框（任意线程可调用）和延时任务。
 */
public abstract class MActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImmersionBar mImmersionBar;

    private BaseDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding needs the content view to be set already, and initView and initData can then
        // rely on the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected abstract void initData();

    public Context getContext() {
        return this;
    }

    public ImmersionBar getStatusBarConfig() {
        // Created once and reused, so all status bar settings go to the same ImmersionBar.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        return mImmersionBar;
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            // Each view reports to this activity's onClick, which does nothing unless a subclass
            // overrides it.
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public Serializable getSerializable(String key) {
        // Returns null when the intent has no extra under this key.
        return getIntent().getSerializableExtra(key);
    }

    public boolean post(Runnable runnable) {
        return mHandler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    public void showDialog(String message) {
        showDialog(message, false);
    }

    /**
     * 显示加载框
     *
     * @param cancelable 返回键能否关闭
     */
    public void showDialog(String message, boolean cancelable) {
        runOnUiThread(() -> {
            // A dialog can't be shown on a finishing or destroyed activity, so the request is
            // dropped.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mLoadingDialog == null) {
                mLoadingDialog = new BaseDialog.Builder<>(this)
                        .setContentView(R.layout.dialog_wait)
                        .setGravity(Gravity.CENTER)
                        .setCanceledOnTouchOutside(false)
                        .create();
            }
            ((TextView) mLoadingDialog.findViewById(R.id.tv_wait_message)).setText(message);
            // Applied on every call, because the reused dialog would otherwise keep the previous
            // caller's setting.
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.show();
        });
    }

    public void hideDialog() {
        runOnUiThread(() -> {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts, so delayed runnables never run after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
