/*
 * Builds a centered, scale-animated confirmation dialog for deleting a subject. The user can
 * dismiss it with back, an outside touch, the cancel text or the close area, while the confirm
 * text hands the live dialog to a registered OnListener.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseDialog;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;

public final class DelSubjectDialog {

    public interface OnListener {

        /**
         * Receives the shown dialog so the caller decides when to close it, because onClick does
         * not dismiss after calling this.
         */
        void sure(BaseDialog dialog);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView tv_sure;
        private final TextView tv_cancel;
        private final RelativeLayout rl_close;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_del_subject_tips);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);
            rl_close = findViewById(R.id.rl_close);
            // All three views route their clicks to this builder's onClick, which tells them apart
            // by identity.
            setOnClickListener(tv_sure, tv_cancel, rl_close);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(final View view) {
            if(view == tv_cancel || view == rl_close) {
                dismiss();
            } else if(view == tv_sure) {
                if(mListener != null) {
                    mListener.sure(getDialog());
                }
            }
        }
    }
}
