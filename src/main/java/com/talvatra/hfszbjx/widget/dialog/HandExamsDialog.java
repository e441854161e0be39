/*
 * Builds the exam-submission confirmation dialog from a list of SubjectEntity questions.
 * getSubject filters that list four ways (answered, correct, unanswered, wrong), and the
 * constructor turns those counts into the progress text, the score and the totals that are handed
 * on. A countdown timer is started in the constructor, refreshes the remaining-time label on each
 * tick and is stopped when the dialog is dismissed. Pressing confirm reports the counts to the
 * registered OnListener, while cancel or close only dismisses.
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
import com.talvatra.hfszbjx.helper.Utils;
import com.talvatra.hfszbjx.helper.countdown.CountDownTimerSupport;
import com.talvatra.hfszbjx.helper.countdown.OnCountDownTimerListener;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 交卷
 */
public final class HandExamsDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView tv_sure;
        private final TextView tv_cancel;
        private final RelativeLayout rl_close;
        private final TextView tv_score;
        private final TextView tv_content;
        private final TextView tv_time;
        /**
         * Created and started by intervalExecution; the dismiss listener stops it so the label is
         * not updated after the dialog closes.
         */
        CountDownTimerSupport timerSupport;
        private OnListener mListener;

        /**
         * Number of correct answers, doubled when the exam type is "k4"; it is passed to
         * OnListener as hitNum.
         */
        int score;
        int notAnswerNum;
        int wrongNum;

        /**
         * Returns a new list filtered by type: 1 keeps answered items (non-empty reply), 2 keeps
         * items whose reply equals the answer, 3 keeps unanswered items, and 4 keeps answered
         * items whose reply differs from the answer. Any other type, a null list or an empty list
         * gives an empty list.
         */
        private List<SubjectEntity> getSubject(List<SubjectEntity> list, int type){
            List<SubjectEntity> subjectEntities = new ArrayList<>();
            if (list !=null && !list.isEmpty()){
                for (int i = 0 ; i<list.size(); i++){
                    SubjectEntity subjectEntity = list.get(i);
                    if (1 == type){
                      if (!TextUtils.isEmpty(subjectEntity.getReply())){
                          subjectEntities.add(subjectEntity);
                      }
                    }else if (2 == type){
                        if (!TextUtils.isEmpty(subjectEntity.getReply())&&subjectEntity.getReply().equals(subjectEntity.getAnswer())) {
                            subjectEntities.add(subjectEntity);
                        }
                    }else if (3 == type){
                        if (TextUtils.isEmpty(subjectEntity.getReply())) {
                            subjectEntities.add(subjectEntity);
                        }
                    }else if (4 == type){
                        if (!TextUtils.isEmpty(subjectEntity.getReply())&&!subjectEntity.getReply().equals(subjectEntity.getAnswer())) {
                            subjectEntities.add(subjectEntity);
                        }
                    }
                }
            }
            return subjectEntities;
        }


        public Builder(Context context, List<SubjectEntity> list, long time, String type) {
            super(context);
            setContentView(R.layout.dialog_hand_exams_tips);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            tv_sure = findViewById(R.id.tv_sure);
            tv_cancel = findViewById(R.id.tv_cancel);
            tv_score = findViewById(R.id.tv_score);
            tv_content = findViewById(R.id.tv_content);
            tv_time = findViewById(R.id.tv_time);
            rl_close = findViewById(R.id.rl_close);
            // The list must be non-null, because its size is read directly on the next line.
            List<SubjectEntity> subject = getSubject(list, 1);
            tv_content.setText("当前做题进度"+subject.size()+"/"+list.size()+"道");
            // Correct and wrong answers are counted within the answered subset, so an empty reply
            // never counts as either. For example, 10 questions with 7 answered and 5 of those
            // correct show "7/10", a score of 5 (10 for "k4"), 3 unanswered and 2 wrong.
            score = getSubject(subject, 2).size();
            //k4乘以2
            if (type.equals("k4")){
                score =score*2;
            }
            tv_score.setText(score+"");
            //未做的
            notAnswerNum = getSubject(list, 3).size();
            //错误的
            wrongNum = getSubject(subject, 4).size();
            setOnClickListener(tv_sure, tv_cancel,rl_close);
            addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    if (timerSupport!=null) {
                        timerSupport.stop();
                    }
                }
            });
            //间隔执行
            intervalExecution(time);
        }

        /**
         * Shows the full time at once, so the label is filled before the first tick arrives, then
         * starts a timer built with the total time and 1000L. Each tick rewrites the label from
         * the remaining milliseconds.
         */
        private void intervalExecution(long time) {
            timerSupport = new CountDownTimerSupport(time, 1000L);
            String s = Utils.formatTimeHourMinute(time);
            tv_time.setText("倒计时"+s);
            timerSupport.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    final String s = Utils.formatTimeHourMinute(millisUntilFinished);
                    tv_time.setText("倒计时"+s);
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

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Cancel and close only dismiss, which also stops the timer through the dismiss
            // listener.
            if (v == tv_cancel || v == rl_close) {

                dismiss();
                return;
            }

            // Confirm does not dismiss the dialog here; closing it is left to the listener, which
            // receives the dialog.
            if (v == tv_sure) {
                if (mListener != null) {
                    mListener.hand(getDialog(), score,notAnswerNum,wrongNum);
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击提交按钮
         */
        void hand(BaseDialog dialog, int hitNum,int notAnswerNum,int wrongNum);
    }
}
