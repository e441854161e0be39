/*
 * Shows a result summary for a set of SubjectEntity questions and a countdown of the time left. A
 * question counts as answered when its reply is non-empty, and as correct or wrong when that reply
 * does or does not equal its answer. The answered count fills tv_total and the arc bar. For test
 * type "k4", the score and the progress are doubled. A one-second CountDownTimerSupport updates
 * tv_time and is stopped when the dialog is dismissed. Confirm passes the score, unanswered count
 * and wrong count to OnListener, and cancel dismisses.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.BaseDialog;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.helper.Utils;
import com.talvatra.hfszbjx.helper.countdown.CountDownTimerSupport;
import com.talvatra.hfszbjx.helper.countdown.OnCountDownTimerListener;
import com.talvatra.hfszbjx.widget.ArcProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 交卷统计
 */

public final class CarryAssignmentDialog {

    public interface OnListener {
        /**
         * score is already doubled for "k4"; the dialog is passed so the receiver can dismiss it.
         */
        void hand(BaseDialog dialog,int score,int notAnswerNum,int wrongNum);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {
        private final TextView tv_sure;
        private final TextView tv_cancel;
        private @Nullable
        OnListener mListener;
        private final ArcProgressBar rb_bar;
        private final TextView tv_total;
        private final TextView tv_time;
        /**
         * Created by intervalExecution at the end of the constructor and stopped by the dismiss
         * listener.
         */
        CountDownTimerSupport timerSupport;
        int  score;
        int  doneNum;
        int  notAnswerNum;
        int  wrongNum;

        /**
         * A null or empty subjectList gives zero for every count; testType is dereferenced by
         * equals, so it must not be null.
         */
        public Builder(Context context, List<SubjectEntity>subjectList,long leftTime,String testType) {
            super(context);

            setContentView(R.layout.dialog_carry_assignment_tips);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            setCancelable(true);
            setCanceledOnTouchOutside(true);


            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);
            rb_bar = findViewById(R.id.rb_bar);
            tv_total = findViewById(R.id.tv_total);
            tv_time = findViewById(R.id.tv_time);


            // Correct and wrong are both filtered from the answered subset, so correct plus wrong
            // equals answered, and answered plus unanswered equals all questions.
            List<SubjectEntity> completedQuestions = getSubject(subjectList, 1);
            List<SubjectEntity> correctSubjects = getSubject(completedQuestions, 2);

            // Example: 10 questions, 7 with replies, 5 of which match their answer, give score 5,
            // notAnswerNum 3 and wrongNum 2.
            score = correctSubjects.size();
            List<SubjectEntity> notAnsweredSubjects = getSubject(subjectList, 3);
            notAnswerNum = notAnsweredSubjects.size();

            List<SubjectEntity> wrongSubjects = getSubject(completedQuestions, 4);
            wrongNum = wrongSubjects.size();


            // Filtering the answered list again by type 1 returns the same items, so doneNum
            // equals the size of completedQuestions.
            doneNum = getSubject(completedQuestions, 1).size();
            tv_total.setText(String.valueOf(doneNum));
             // For "k4", each correct answer is worth 2: 5 correct becomes score 10, and 7
             // answered sets progress 14; other types use the raw counts.
             if (testType.equals("k4")) {
                 score = score*2;
                 rb_bar.setProgress(doneNum*2);
             }else {
                 rb_bar.setProgress(doneNum);
             }

            setOnClickListener(tv_sure, tv_cancel);
            // Stops the countdown however the dialog closes, so ticks stop updating its views.
            this.addOnDismissListener(dialog -> {
                if (timerSupport != null) {
                    timerSupport.stop();
                }
            });
            // The timer starts during construction, before the dialog is shown.
            intervalExecution(leftTime);
        }

        /**
         *
         * @param type 1已完成题目 2正确题目 3未答题目 4错误题目
         */
        private List<SubjectEntity> getSubject(List<SubjectEntity> verificationCollect,int type){
            // Each call builds a new list and leaves the input unchanged; a type outside 1 to 4
            // yields an empty list. equals is an exact, case-sensitive match, so a null answer
            // with a non-empty reply counts as wrong.
            List<SubjectEntity> carryAssignmentEntities=new ArrayList<>();
            if (verificationCollect == null || verificationCollect.isEmpty())return carryAssignmentEntities;
            for (int i = 0; i < verificationCollect.size(); i++) {
                SubjectEntity verificationEntity = verificationCollect.get(i);
                if (1 == type) {
                    if (!TextUtils.isEmpty(verificationEntity.getReply())) {
                        carryAssignmentEntities.add(verificationEntity);
                    }
                }else if (2 == type){

                    if (!TextUtils.isEmpty(verificationEntity.getReply())) {
                        if (verificationEntity.getReply().equals(verificationEntity.getAnswer())) {
                            carryAssignmentEntities.add(verificationEntity);
                        }
                    }
                }else if (3 == type) {
                    if (TextUtils.isEmpty(verificationEntity.getReply())) {
                        carryAssignmentEntities.add(verificationEntity);
                    }
                }else if (4 == type) {
                    if (!TextUtils.isEmpty(verificationEntity.getReply())) {
                        if (!verificationEntity.getReply().equals(verificationEntity.getAnswer())) {
                            carryAssignmentEntities.add(verificationEntity);
                        }
                    }
                }
            }
            return carryAssignmentEntities;
        }

        //间隔执行
        private void intervalExecution(long timeLong){
            // timeLong is the total in milliseconds, counted down in steps of 1000 ms.
            timerSupport = new CountDownTimerSupport(timeLong, 1000);
            // Sets the full remaining time at once, before the first tick arrives.
            tv_time.setText("倒计时"+ Utils.formatTimeHourMinute(timeLong));
            timerSupport.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    String timeString = Utils.formatTimeHourMinute(millisUntilFinished);
                    tv_time.setText("倒计时"+ timeString);
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
            timerSupport.start();
        }


        public Builder setListener(@Nullable OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == tv_cancel) {
                dismiss();
            } else if (v == tv_sure) {
                // Confirm does not dismiss the dialog, and nothing is reported while no listener
                // is set.
                if (mListener != null) mListener.hand(getDialog(),score,notAnswerNum,wrongNum);
            }
        }
    }

}
