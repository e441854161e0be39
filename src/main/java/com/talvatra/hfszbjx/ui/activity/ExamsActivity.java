/*
 * Shows a summary of saved mock-exam records for one exam type and starts a new mock exam on
 * request. The exam type and a question type arrive as intent extras through start, and initData
 * reads them, wires the start button and attaches the list adapter. Each onResume loads all
 * records from the database and keeps those of the current type. From them it derives the record
 * count, the number passed, the average score and the pass percentage for the text views and
 * circular progress bar, then hands the records to the list.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.base.widget.WrapRecyclerView;
import com.db.DbHelper;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.entity.ExamsEntity;
import com.talvatra.hfszbjx.helper.DoubleUtils;
import com.talvatra.hfszbjx.ui.adapter.ExamsAdapter;
import com.talvatra.hfszbjx.widget.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟考试
 */
public class ExamsActivity extends MActivity {
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;
    @BindView(R.id.cp_bar)
    CircularProgressBar cp_bar;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.tv_score)
    TextView tv_score;
    @BindView(R.id.tv_eligible)
    TextView tv_eligible;
    @BindView(R.id.tv_go_start)
    TextView tv_go_start;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.rv_item)
    WrapRecyclerView rv_item;
    ExamsAdapter adapter;
    /**
     * Exam type from the intent; onResume filters records by it and onClick passes it on.
     */
    String examinationType;
    String questType;

    public static void start(Context context, String examinationType, String questType) {
        Intent intent = new Intent(context, ExamsActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exams;
    }

    @Override
    protected void initData() {
        setOnClickListener(tv_go_start);
        // Turning dark font off gives light status bar icons on this screen.
        getStatusBarConfig().statusBarDarkFont(false).init();
        this.examinationType = getIntent().getStringExtra("examinationType");
        this.questType = getIntent().getStringExtra("questType");
        adapter = new ExamsAdapter(getContext());
        rv_item.setAdapter(adapter);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == tv_go_start) {
            // Passes the current exam type; the other arguments are fixed values consumed by
            // MockPracticeCollectionActivity.
            MockPracticeCollectionActivity.start(getContext(), examinationType, "2", 3, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so a record saved while another screen was in front is
        // counted when the user returns.
        List<ExamsEntity> examsType = getExamsType(examinationType);
        // Subset of examsType whose eligible flag is true, that is, the passed attempts.
        List<ExamsEntity> exams = getExams(examsType, true, examinationType);
        tv_eligible.setText(String.valueOf(exams.size()));
        tv_count.setText(String.valueOf(examsType.size()));
        tv_tips.setText("近" + examsType.size() + "次模考，合格" + exams.size() + "次");
        // With no records, the counts still update to 0, but the score, percentage and ring are
        // left as they were, which also avoids dividing by zero.
        if (!examsType.isEmpty()) {
            double totalScore = getTotalScore(examsType);
            // Average score: e.g. scores of 90, 80 and 100 sum to 270, and 270 / 3 gives 90.0.
            double score = DoubleUtils.divide(totalScore, Double.valueOf(examsType.size()));
            tv_score.setText(score + "");
            // Pass rate as a percentage: passed count over total count with 4 as the extra
            // argument, then times 100 with 2; e.g. 2 passes in 3 exams gives a ratio near 0.6667
            // and a value near 66.67, used for both the text and the ring.
            double s = DoubleUtils.mul(DoubleUtils.divide(Double.valueOf(exams.size()), Double.valueOf(examsType.size()), 4), 100.0, 2);
            tv_progress.setText(s + "");
            cp_bar.setProgress((float) s);
        }
        // The list shows every record of the type, passed or not, and is set even when empty.
        adapter.setData(examsType);
    }

    /**
     * 根据类型查找考试记录
     */
    private List<ExamsEntity> getExamsType(String examinationType) {
        List<ExamsEntity> examsEntities = new ArrayList<>();
        // Loads every stored record and filters in memory; an empty table gives an empty list.
        List<ExamsEntity> entityList = DbHelper.getInstance().getExamsDbManager().loadAll();
        if (!entityList.isEmpty()) {
            for (int i = 0; i < entityList.size(); i++) {
                ExamsEntity examsEntity = entityList.get(i);
                // Matches with equals on the requested type against each record's type.
                if (examinationType.equals(examsEntity.getExaminationType())) {
                    examsEntities.add(examsEntity);
                }
            }
        }
        return examsEntities;
    }

    /**
     * 根据类型和是否合格筛选
     *
     * @param examsEntities   所有数据
     * @param isEligible      true: 合格 false: 不合格
     * @param examinationType 类型
     */
    private List<ExamsEntity> getExams(List<ExamsEntity> examsEntities, boolean isEligible, String examinationType) {
        List<ExamsEntity> filteredList = new ArrayList<>();
        if (!examsEntities.isEmpty()) {
            for (int i = 0; i < examsEntities.size(); i++) {
                ExamsEntity examsEntity = examsEntities.get(i);
                // Keeps a record only when its pass flag equals isEligible and its type equals
                // examinationType.
                if (isEligible == examsEntity.getIsEligible() && examinationType.equals(examsEntity.getExaminationType())) {
                    filteredList.add(examsEntity);
                }
            }
        }
        return filteredList;
    }

    /**
     * Sums each record's score; an empty list returns 0.
     */
    private long getTotalScore(List<ExamsEntity> examsEntities) {
        int totalSum = 0;
        if (examsEntities.isEmpty()) {
            return totalSum;
        }
        for (int i = 0; i < examsEntities.size(); i++) {
            ExamsEntity examsEntity = examsEntities.get(i);
            int score = examsEntity.getScore();
            totalSum += score;
        }
        return totalSum;
    }
}
