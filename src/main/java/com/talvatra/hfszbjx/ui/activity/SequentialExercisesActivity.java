/*
 * Shows practice statistics for one examination type and launches practice or exam sessions from
 * it. start packs three string extras into the intent, and initData reads them back into fields.
 * onResume calls setExaminationData each time the screen comes back to the foreground. Both that
 * refresh and the practice click call getSubject, which loads every stored SubjectEntity and keeps
 * only rows whose type equals examinationType; getWrongSubject then narrows that list to entries
 * flagged wrong. Elapsed time is read from MMKV under the examinationType key.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.db.DbHelper;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.helper.DoubleUtils;
import com.talvatra.hfszbjx.helper.MMKVUtils;
import com.talvatra.hfszbjx.helper.Utils;
import com.talvatra.hfszbjx.widget.CircularProgressBar;
import com.talvatra.hfszbjx.widget.RoundedProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SequentialExercisesActivity extends MActivity {


    @BindView(R.id.cp_bar)
    CircularProgressBar cp_bar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_wrong)
    TextView tv_wrong;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_zuoti)
    TextView tv_zuoti;
    @BindView(R.id.tv_kaoshi)
    TextView tv_kaoshi;
    @BindView(R.id.tv_current_p)
    TextView tv_current_p;
    @BindView(R.id.tv_total_p)
    TextView tv_total_p;
    @BindView(R.id.progressBar)
    RoundedProgressBar progressBar;
    String examinationType;
    String questType;
    private String totalNum;

    /**
     * totalNum travels as a string and is later parsed with Double.valueOf, so callers must pass a
     * numeric string such as "400".
     */
    public static void start(Context context, String examinationType, String questType , String totalNum) {
        Intent intent = new Intent(context, SequentialExercisesActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        intent.putExtra("totalNum", totalNum);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_practise;
    }

    @Override
    protected void initData() {
        getStatusBarConfig().statusBarDarkFont(false).init();
        examinationType = getIntent().getStringExtra("examinationType");
        totalNum = getIntent().getStringExtra("totalNum");
        questType = getIntent().getStringExtra("questType");
        setOnClickListener( tv_zuoti, tv_kaoshi);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tv_zuoti) {
            List<SubjectEntity> datas = getSubject(examinationType);
            // Practice mode passes the last index of the stored answers for this type, so 20 saved
            // answers give 19; with none it passes 0 instead of -1.
            MockPracticeCollectionActivity.start(getContext(), examinationType,"1",1,datas.size() > 0 ? datas.size() - 1 : 0);
        }else if(view == tv_kaoshi){
            // Exam mode passes fixed arguments "2" and 3 and starts at index 0.
            MockPracticeCollectionActivity.start(getContext(), examinationType,"2" ,3, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume rather than once in initData picks up answers saved while
        // another screen was open.
        setExaminationData(totalNum);
    }
    //进度条
    private void setExaminationData(String totalNum) {
        List<SubjectEntity> datas = getSubject(examinationType);
        tv_total.setText(String.valueOf(datas.size()));
        // Total and current count both show the number of stored answers for this type; tv_total_p
        // shows the passed-in totalNum as given.
        tv_current_p.setText(String.valueOf(datas.size()));
        tv_total_p.setText(String.valueOf(totalNum));
        //获得错题数
        List<SubjectEntity> wrongSubjects = getWrongSubject(datas);
        // 设置错题
        tv_wrong.setText(String.valueOf(wrongSubjects.size()));
        //用时
        long time = MMKVUtils.get().getLong(examinationType, 0);
        // With no stored time the default 0 shows as "00:00" instead of being formatted.
        tv_time.setText(time > 0 ? Utils.formatDateTime(time) : "00:00");
        // This guard prevents dividing by a zero answer count; with no answers the percentage
        // views keep whatever they showed before.
        if (!datas.isEmpty()) {
            //正确率
            DecimalFormat df = new DecimalFormat("#.##");
            // Accuracy is correct over answered, rounded to 4 places, then times 100 rounded to 2:
            // 17 right of 20 gives 0.85, then 85.0, shown as "85" by the #.## pattern.
            double percent = DoubleUtils.mul(DoubleUtils.divide((double) (datas.size() - wrongSubjects.size()), (double) datas.size(), 4), 100.0, 2);
            tv_progress.setText(df.format(percent));
            cp_bar.setProgress((float) percent);
            //顺序练习
            double sequentialProgress = DoubleUtils.mul(("" + DoubleUtils.divide((double) (datas.size()), Double.valueOf(totalNum))), "" + 100);
            // The int cast truncates, so 4.9 shows as 4.
            progressBar.setProgress((int) sequentialProgress);
        }
    }

    /**
     * Builds a new list of entries flagged wrong, keeping input order; an empty input yields an
     * empty list.
     */
    private List<SubjectEntity> getWrongSubject(List<SubjectEntity> datas) {
        List<SubjectEntity> subjectEntities = new ArrayList<>();
        if (!datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                SubjectEntity subject = datas.get(i);
                if (subject.getIsWrongSubject()){
                    subjectEntities.add(subject);
                }
            }
        }
        return subjectEntities;
    }

    private List<SubjectEntity> getSubject(String examinationType) {
        // The whole table is loaded and filtered in memory, so the cost grows with the stored
        // answers of every type, not just this one.
        List<SubjectEntity> subjectEntities = DbHelper.getInstance().getSubjectDbManager().loadAll();
        List<SubjectEntity> subjects = new ArrayList<>();
        if (!subjectEntities.isEmpty()) {
            for (int i = 0; i < subjectEntities.size(); i++) {
                SubjectEntity entity = subjectEntities.get(i);
                if (entity.getExaminationType().equals(examinationType)){
                    subjects.add(entity);
                }
            }
        }
        return subjects;
    }
}
