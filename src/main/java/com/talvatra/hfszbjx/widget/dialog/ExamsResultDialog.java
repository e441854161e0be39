/*
 * Shows the outcome of an exam. The constructor counts the given subject list into right, wrong
 * and unanswered, turns the counts into a score, and styles the dialog as pass or fail before it
 * is shown. Counting is done by getSubject, which filters the list by whether each reply is
 * present and whether it matches the answer. Back and outside touch cannot cancel the dialog, so
 * the user leaves only through the two buttons, and both forward the dialog to an OnListener.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.BaseDialog;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 考试结果
 */
public final class ExamsResultDialog {

    public interface OnListener {
        /**
         * 退出
         */
        void disDialog(BaseDialog dialog);

        /**
         * 继续
         */
        void continueExam(BaseDialog dialog, String examsType);
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final TextView tv_sure;
        private final TextView tv_cancel;

        private final ImageView iv_exams;
        private final ImageView iv_exams_y_l;
        private final ImageView iv_exams_y_r;
        private final TextView tv_result;
        private final TextView tv_point;
        private final TextView tv_point_tips;
        private final TextView tv_wrong;
        private final TextView tv_buckle;
        int score;
        int notAnswerNum;
        int wrongNum;
        int doneNum;

        private OnListener mListener;
        private String examinationType;
        private int timerStatus;

        /**
         * type must be non-null because it is compared with equals below, and a timerStatus of -1
         * disables the continue button.
         */
        public Builder(Context context, List<SubjectEntity> list, String type, int timerStatus) {
            super(context);

            setContentView(R.layout.dialog_exams_result_tips);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            examinationType = type;
            this.timerStatus = timerStatus;
            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);
            iv_exams = findViewById(R.id.iv_exams);
            iv_exams_y_l = findViewById(R.id.iv_exams_y_l);
            iv_exams_y_r = findViewById(R.id.iv_exams_y_r);
            tv_result = findViewById(R.id.tv_result);
            tv_point = findViewById(R.id.tv_point);
            tv_point_tips = findViewById(R.id.tv_point_tips);
            tv_wrong = findViewById(R.id.tv_wrong);
            tv_buckle = findViewById(R.id.tv_buckle);

            // Right and wrong counts come from the answered subset only, so unanswered subjects
            // count toward neither.
            List<SubjectEntity> beanList = getSubject(list, 1);
            List<SubjectEntity> rightBeanList = getSubject(beanList, 2);
            score = rightBeanList.size();
            notAnswerNum = getSubject(list, 3).size();//未答
            wrongNum = getSubject(beanList, 4).size();
            doneNum = getSubject(beanList, 1).size();
            tv_wrong.setText(String.valueOf(wrongNum));

            // For type "k4" each correct subject is worth 2 points, otherwise 1, so 46 right gives
            // 92 under k4 and 46 otherwise.
            score = examinationType.equals("k4") ? score * 2 : score;
            // Points lost use the same weight, so 3 wrong answers show 6 under k4 and 3 otherwise.
            tv_buckle.setText(String.valueOf(examinationType.equals("k4") ? 2 * wrongNum : wrongNum));
            tv_point.setText(String.valueOf(score));
            // 90 is the pass line for every pass/fail style set below: a score of 92 shows the
            // pass text, icon, both side images and pass colors, while 89 shows the fail set.
            tv_result.setText(score < 90 ? "考试不合格" : "考试合格");
            iv_exams.setImageDrawable(ContextCompat.getDrawable(getContext(), score < 90 ? R.drawable.ic_exams_n : R.drawable.ic_exams_y));
            iv_exams_y_l.setVisibility(score < 90 ? View.INVISIBLE : View.VISIBLE);
            iv_exams_y_r.setVisibility(score >= 90 ? View.VISIBLE : View.INVISIBLE);
            tv_point.setTextColor(ContextCompat.getColor(getContext(), score < 90 ? R.color.CFE2525 : R.color.C2A76F8));
            tv_point_tips.setTextColor(ContextCompat.getColor(getContext(), score >= 90 ? R.color.C2A76F8 : R.color.CFE2525));

            setOnClickListener(tv_sure, tv_cancel);

            // -1: the exam timer has run out, continuing is not allowed
            if (-1 == timerStatus) {
                // A disabled view gets no click, so continueExam cannot be reached, and the
                // background swap marks the button as unavailable.
                tv_sure.setEnabled(false);
                tv_sure.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_in_d2d2d2_radius_30));
            }else {
                tv_sure.setEnabled(true);
                tv_sure.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_in_6cd1fb_to_2f7ff0_radius_30));
            }
        }

        /**
         * Returns a new list, which is empty for a null or empty input or an unrecognised type. A
         * null or empty reply counts as unanswered, and the right and wrong checks use exact
         * string equality between reply and answer.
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
        public void onClick(View view) {
            // Neither branch dismisses the dialog, so the listener receives it and is responsible
            // for closing it.
            if (view == tv_cancel) {
                if(mListener != null) {
                    mListener.disDialog(getDialog());
                }
            } else if(view == tv_sure) {
                if(mListener != null) {
                    mListener.continueExam(getDialog(), examinationType);
                }
            }
        }
    }
}
