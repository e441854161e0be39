/*
 * Builds a centered, scale-animated dialog with a title, a message and two text buttons whose
 * texts all come from the constructor. The constructor inflates the layout, sets the window
 * behaviour, fills the views and routes both buttons to onClick. The listener is set afterwards
 * through setListener and is read only when a button is tapped, so it may be set at any point
 * before the tap.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.base.BaseDialog;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;

/**
 *    desc   : 通用提示弹窗（标题、内容、确定、取消）
 */
public final class CommonTipsDialog {

    public interface OnListener {

        /**
         * 点击确定
         */
        void confirm(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView tv_title;
        private final TextView tv_content;
        private final TextView tv_sure;
        private final TextView tv_cancel;
        private OnListener mListener;

        /**
         * cancelable 为 false 时返回键和点击外部都不能关闭，只能点按钮
         */
        public Builder(Context context, String title, String content, String confirmText, String cancelText, boolean cancelable) {
            super(context);
            setContentView(R.layout.dialog_common_tips);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            // One flag controls both back-key and outside-touch cancelling. With false, only the
            // buttons can close the dialog, and confirm alone does not close it.
            setCancelable(cancelable);
            setCanceledOnTouchOutside(cancelable);

            tv_title = findViewById(R.id.tv_title);
            tv_content = findViewById(R.id.tv_content);
            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);

            tv_title.setText(title);
            tv_content.setText(content);
            tv_sure.setText(confirmText);
            tv_cancel.setText(cancelText);
            setOnClickListener(tv_sure, tv_cancel);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 取消只关闭弹窗；确定交给监听处理，弹窗不自行关闭
         */
        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == tv_cancel) {
                dismiss();
            } else if (view == tv_sure) {
                // With no listener set, tapping confirm does nothing and the dialog stays open.
                // Closing it after confirm is up to the listener, which receives the dialog for
                // that purpose.
                if (mListener != null) {
                    mListener.confirm(getDialog());
                }
            }
        }
    }
}
