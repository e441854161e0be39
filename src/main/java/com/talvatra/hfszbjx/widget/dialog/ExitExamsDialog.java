/*
 * Asks the user to confirm leaving an exam while showing progress so far: the unanswered count,
 * the wrong count and the score earned. The constructor derives these from the subject list
 * through getSubject, first taking the answered subset and then the wrong ones within it. Cancel,
 * the close area, back and outside touch all just dismiss. Only the confirm text reaches the
 * OnListener's exit callback.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseDialog;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 退出考试
 */
public final class ExitExamsDialog {

    public interface OnListener {

        /**
         * 退出
         */
        void exit(BaseDialog dialog);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView tv_sure;
        private final TextView tv_cancel;
        private final TextView tv_not_answer;
        private final TextView tv_wrong;
        private final TextView tv_score;
        private final TextView tv_content;
        private final RelativeLayout rl_close;
        private OnListener mListener;

        /**
         * list must be non-null because its size is read directly, while examinationType may be
         * null because the comparison is written as "k4".equals.
         */
        public Builder(Context context, List<SubjectEntity> list, String examinationType) {
            super(context);

            setContentView(R.layout.dialog_exit_exams_tips);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);
            tv_not_answer = findViewById(R.id.tv_not_answer);
            tv_wrong = findViewById(R.id.tv_wrong);
            tv_score = findViewById(R.id.tv_score);
            tv_content = findViewById(R.id.tv_content);
            rl_close = findViewById(R.id.rl_close);

            List<SubjectEntity> alreadySubjectList = getSubject(list, 1);
            // Unanswered is total minus answered rather than a separate filter, so 50 subjects
            // with 42 answered shows 8.
            tv_content.setText("您还有" + (list.size() - alreadySubjectList.size()) + "道题未作答");
            tv_not_answer.setText((list.size() - alreadySubjectList.size()) + "");

            List<SubjectEntity> wrongSubjectList = getSubject(alreadySubjectList, 4);
            tv_wrong.setText(wrongSubjectList.size() + "");
            // Right is derived as answered minus wrong, which equals a type 2 count because every
            // answered reply either equals the answer or does not.
            int rightNum = alreadySubjectList.size() - wrongSubjectList.size();
            // Under k4 each right answer scores 2, so 40 right shows 80, and other types show 40.
            tv_score.setText("k4".equals(examinationType) ? rightNum * 2 + "" : rightNum + "");
            setOnClickListener(tv_sure, tv_cancel, rl_close);
        }

        /**
         * Each call returns a new list, empty for a null or empty input. A blank reply means
         * unanswered, and exact string equality with the answer decides right and wrong.
         */
        private List<SubjectEntity> getSubject(List<SubjectEntity> list, int type) {
            //1:取所有已答题目   2.答对的题目 3.未答的题目  4.答错的题目
            List<SubjectEntity> listTemp = new ArrayList<>();
            if (null != list && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    SubjectEntity entity = list.get(i);
                    if (type == 1) {
                        if (!TextUtils.isEmpty(entity.getReply())) {
                            listTemp.add(entity);
                        }
                    } else if (type == 2) {
                        if (!TextUtils.isEmpty(entity.getReply()) && entity.getReply().equals(entity.getAnswer())) {
                            listTemp.add(entity);
                        }
                    } else if (type == 3) {
                        if (TextUtils.isEmpty(entity.getReply())) {
                            listTemp.add(entity);
                        }
                    } else if (type == 4) {
                        if (!TextUtils.isEmpty(entity.getReply()) && !entity.getReply().equals(entity.getAnswer())) {
                            listTemp.add(entity);
                        }
                    }
                }
            }
            return listTemp;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(final View view) {
            if (view == tv_cancel || view == rl_close) {
                // Closing here does not notify the listener. Only confirm does, and it leaves
                // dismissal to the listener.
                dismiss();
            } else if (view == tv_sure) {
                if (mListener != null) {
                    mListener.exit(getDialog());
                }
            }
        }
    }
}
