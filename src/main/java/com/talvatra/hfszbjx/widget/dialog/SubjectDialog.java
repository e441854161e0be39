/*
 * Shows an answer sheet that slides up from the bottom. It holds counts of right and wrong
 * answers, the current position out of the total, and a six-column grid with one numbered cell per
 * question, coloured by its reply. The header comes from the numbers passed to the constructor
 * rather than from counting the list, so the caller keeps them consistent with it. Taps reach the
 * caller through OnListener in two ways: the hand-in button, shown only when driveType is 3, and
 * each grid cell, which passes its zero-based position. Both read the listener field at tap time.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseDialog;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.entity.SubjectEntity;

import java.util.List;

/**
 *    desc   : 答题卡：答对、答错数，当前题号，按作答情况着色的题号，模拟考试可交卷
 */
public final class SubjectDialog {

    public interface OnListener {

        /**
         * 交卷（只在模拟考试时出现）
         */
        void handExams(BaseDialog dialog, int score, int isPass);

        /**
         * 跳到第 pos 题（从 0 开始）
         */
        void goPos(BaseDialog dialog, int pos);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView tv_right;
        private final TextView tv_wrong;
        private final TextView tv_current;
        private final TextView tv_hand;
        private final RecyclerView rv_subject;
        private OnListener mListener;

        /**
         * @param driveType  1顺序练习 2收藏 3模拟考试
         * @param currentPos 当前题号（从 1 开始）
         */
        public Builder(Context context, List<SubjectEntity> list, int driveType, int totalNum, int currentPos, int wrongNum, int rightNum) {
            super(context);
            setContentView(R.layout.dialog_subject);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            tv_right = findViewById(R.id.tv_right);
            tv_wrong = findViewById(R.id.tv_wrong);
            tv_current = findViewById(R.id.tv_current);
            tv_hand = findViewById(R.id.tv_hand);
            rv_subject = findViewById(R.id.rv_subject);

            tv_right.setText("答对 " + rightNum);
            tv_wrong.setText("答错 " + wrongNum);
            tv_current.setText(currentPos + "/" + totalNum);
            // Only driveType 3 shows the hand-in button. For every other value it is GONE, so it
            // takes no space and cannot be tapped.
            tv_hand.setVisibility(3 == driveType ? View.VISIBLE : View.GONE);

            rv_subject.setLayoutManager(new GridLayoutManager(context, 6));
            rv_subject.setAdapter(new NumberAdapter(list));
            // Only the hand-in button is routed to onClick. Grid cells get their own click
            // listeners in the adapter.
            setOnClickListener(tv_hand);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == tv_hand) {
                if (mListener != null) {
                    // The dialog works out no result and passes 0 for both score and pass flag, so
                    // the receiver has to compute them itself.
                    mListener.handExams(getDialog(), 0, 0);
                }
            }
        }

        /**
         * 题号 1..list.size()：答对蓝底，答错红底，未答白底灰边
         */
        private final class NumberAdapter extends RecyclerView.Adapter<NumberAdapter.NumberHolder> {

            /**
             * The caller's list is kept as given, so each cell shows the reply as it stands when
             * that cell is bound.
             */
            private final List<SubjectEntity> mList;

            private NumberAdapter(List<SubjectEntity> list) {
                mList = list;
            }

            @NonNull
            @Override
            public NumberHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new NumberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_number, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull NumberHolder holder, int position) {
                SubjectEntity entity = mList.get(position);
                String reply = entity.getReply();
                Context context = holder.itemView.getContext();
                // Cells show one-based numbers, so position 0 reads "1" and the last cell reads
                // list.size().
                holder.tv_number.setText(String.valueOf(position + 1));
                // Three cases by reply. An empty or null reply means unanswered. A reply equal to
                // getAnswer() counts as right. Any other reply counts as wrong, so a reply of "AB"
                // against an answer of "A" is coloured wrong.
                if (TextUtils.isEmpty(reply)) {
                    holder.tv_number.setBackgroundResource(R.drawable.bg_subject_number_none);
                    holder.tv_number.setTextColor(ContextCompat.getColor(context, R.color.C101010));
                } else if (reply.equals(entity.getAnswer())) {
                    holder.tv_number.setBackgroundResource(R.drawable.bg_subject_number_right);
                    holder.tv_number.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    holder.tv_number.setBackgroundResource(R.drawable.bg_subject_number_wrong);
                    holder.tv_number.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                // The position is read from the holder when tapped rather than from the bound
                // position, so a cell that has moved since binding reports its current place. Each
                // bind replaces the previous click listener.
                holder.itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.goPos(getDialog(), holder.getBindingAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }

            private final class NumberHolder extends RecyclerView.ViewHolder {

                private final TextView tv_number;

                private NumberHolder(View itemView) {
                    super(itemView);
                    tv_number = itemView.findViewById(R.id.tv_number);
                }
            }
        }
    }
}
