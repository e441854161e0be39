/*
 * Dialog that forwards its single platform dismiss event to any number of added listeners, plus a
 * fluent Builder that collects content view, window animation, gravity, dim and cancel settings.
 * The Builder's setters return the subclass type B, so chained calls keep subclass methods. create
 * copies the stored settings onto a new dialog, and show creates one on first use and reuses it
 * afterward.
 */
package com.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框基类：由 Builder 组装内容、动画、位置和取消方式。
 */
public class BaseDialog extends AppCompatDialog {

    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;

    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context);
        // This takes the platform's only dismiss slot, so calling setOnDismissListener on this
        // dialog later would replace the forwarder and silence listeners added through
        // addOnDismissListener.
        super.setOnDismissListener(dialog -> {
            // Iterating a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
                listener.onDismiss(this);
            }
        });
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    public interface OnDismissListener {

        void onDismiss(BaseDialog dialog);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;
        private int mAnimStyle = ANIM_SCALE;
        private int mGravity;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;
        private float mDimAmount = 0.5f;
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(int layoutId) {
            // A throwaway FrameLayout parent lets the root's layout params resolve, while
            // attachToRoot false leaves the view free for the dialog to take.
            mContentView = LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
            return (B) this;
        }

        public B setAnimStyle(int animStyle) {
            mAnimStyle = animStyle;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return (B) this;
        }

        public B setBackgroundDimAmount(float dimAmount) {
            mDimAmount = dimAmount;
            return (B) this;
        }

        public B addOnDismissListener(OnDismissListener listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        public <V extends View> V findViewById(int id) {
            // Valid only after setContentView; before it mContentView is null.
            return mContentView.findViewById(id);
        }

        /**
         * Each view's clicks go to this builder's onClick, which is empty here, so subclasses must
         * override it to react.
         */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
        }

        public Context getContext() {
            return mContext;
        }

        public String getString(int id) {
            return mContext.getString(id);
        }

        public BaseDialog create() {
            mDialog = new BaseDialog(mContext);
            // Settings are read only at this point, so setters called after create do not change
            // an existing dialog.
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            Window window = mDialog.getWindow();
            // If there is no window, the animation, gravity and dim settings are skipped, while
            // content and cancel settings still apply.
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(mAnimStyle);
                window.setGravity(mGravity);
                window.setDimAmount(mDimAmount);
            }
            return mDialog;
        }

        public BaseDialog show() {
            // Only the first show builds a dialog; calling create directly builds a new one every
            // time.
            if (mDialog == null) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
