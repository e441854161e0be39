/*
 * Runs one question session in one of three modes chosen by an int extra: sequential practice (1)
 * loads questions from a server or a cached JSON copy, the collection mode (2) reads only locally
 * stored collected questions, and the mock exam (3) fetches a question set and runs a 45-minute
 * countdown. Each load path ends in setSubjectData, which merges stored replies, builds options
 * through parseData and hands the list to a banner pager that shows one question per page. The
 * adapter's answer callback updates the shared right and wrong counters, and page changes keep
 * currentSelectedPos in step with the collect icon. Hand-in writes an exam record and then shows a
 * result dialog. A background Timer counts seconds for a timed interstitial ad and reaches the
 * main thread through EventBus.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseDialog;
import com.base.DialogManager;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.core.ad.AdChaPingUtils;
import com.core.ad.AdXinXiLiuUtils;
import com.core.ad.TimeAdChaPingUtils;
import com.core.event.TimeAdCloseEvent;
import com.core.event.TimeAdShowEvent;
import com.core.utils.SPUtils;
import com.db.DbHelper;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.api.JkApi;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.entity.ExamsEntity;
import com.talvatra.hfszbjx.entity.OptionEntity;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.entity.SubjectTextEntity;
import com.talvatra.hfszbjx.helper.HttpCallback;
import com.talvatra.hfszbjx.helper.MMKVUtils;
import com.talvatra.hfszbjx.helper.Utils;
import com.talvatra.hfszbjx.helper.countdown.CountDownTimerSupport;
import com.talvatra.hfszbjx.helper.countdown.OnCountDownTimerListener;
import com.talvatra.hfszbjx.ui.adapter.MockPracticeCollectionAdapter;
import com.talvatra.hfszbjx.widget.dialog.CarryAssignmentDialog;
import com.talvatra.hfszbjx.widget.dialog.DelSubjectDialog;
import com.talvatra.hfszbjx.widget.dialog.ExamsResultDialog;
import com.talvatra.hfszbjx.widget.dialog.ExitExamsDialog;
import com.talvatra.hfszbjx.widget.dialog.SubjectDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Depends on initData being called once, after the views are bound, because it registers with
 * EventBus and starts the ad timer that onDestroy undoes.
 */
public class MockPracticeCollectionActivity extends MActivity {


    // 广告布局
    @BindView(R.id.ad_layout)
    FrameLayout ad_layout;

    /**
     * Bound from the layout but not read anywhere in this class.
     */
    @BindView(R.id.banner_container)
    FrameLayout mBannerContainer;

    /**
     * Exam category key sent to the server, used to filter local database rows, and used to pick
     * special rules: "k4" caps the exam at 50 questions and doubles the timeout score, and "k1"
     * records time spent.
     */
    String examinationType;

    /**
     * Passed through unchanged to both server requests and to a restarted exam.
     */
    String questType;

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.ll_end)
    LinearLayout ll_end;

    @BindView(R.id.iv_sc)
    ImageView iv_sc;

    @BindView(R.id.tv_countdown)
    TextView tv_countdown;

    @BindView(R.id.tv_current_num)
    TextView tv_current_num;

    @BindView(R.id.tv_total_num)
    TextView tv_total_num;

    @BindView(R.id.tv_right_num)
    TextView tv_right_num;

    @BindView(R.id.tv_wrong_num)
    TextView tv_wrong_num;

    @BindView(R.id.tv_jj)
    TextView tv_jj;

    @BindView(R.id.ll_right_wrong)
    LinearLayout ll_right_wrong;

    /**
     * banner
     */
    @BindView(R.id.banner_view)
    Banner banner_view;

    /**
     * Created in initData before any load starts, so the click and dialog handlers can rely on it
     * being non-null.
     */
    MockPracticeCollectionAdapter adapter;

    /**
     * Index of the question on screen. It is written by page changes, the answer callback and the
     * jump dialog, and is read by the collect button and the counters shown in the dialogs.
     */
    private int currentSelectedPos = 0;

    /**
     * Sent as the page number of the question list request. Nothing in this class changes it, so
     * every request asks for page 1.
     */
    private int curPage = 1;

    /**
     * Question list that backs the banner. It is replaced wholesale on each load, so any reference
     * taken to an old list goes stale.
     */
    private List<SubjectEntity> subjectEntities;

    /**
     * Total shown after the slash. It comes from the server total, the collected row count, or the
     * capped size of 50 for "k4".
     */
    int totalNum;//总数

    /**
     * Practice counters. setSubjectData recomputes them from every stored row of this exam type,
     * and the answer callback then adds to them.
     */
    private int rightNum;//正确数

    private int wrongNum;//错误数

    /**
     * Kept so showExamsResultDialog can check isShowing after create.
     */
    private BaseDialog examsResultDialog;

    /**
     * Countdown for mode 3 only. It is created in setSubjectData, and it is stopped on hand-in and
     * in onDestroy.
     */
    CountDownTimerSupport timerSupport;

    // 收藏正确
    private int cRightNum;

    // 收藏错误
    private int cWrongNum;

    // 真题正确
    private int rRightNum;

    // 真题错误
    private int rWrongNum;

    /**
     * 记录进入时间，用于计算答题时长
     */
    private long inTime;

    /**
     * Chooses titles, visibility, load path, counter pair and loading dialog all through the
     * class. It defaults to 1 when the extra is absent.
     */
    private int driveType = 1;//1顺序练习 2收藏 3模拟考试

    /**
     * Remaining exam milliseconds from the last countdown tick. It is 0 until the first tick and
     * feeds both the hand-in dialog and the recorded duration.
     */
    long surplusTime;

    // 时长广告计数 (counted on the Timer's thread, reset on the main thread)
    private final AtomicInteger timeCount = new AtomicInteger();
    // 用于时长广告的定时器
    private Timer timer = new Timer();
    /**
     * Scheduled at a 1 s period with no initial delay, so the first run already counts 1. With a
     * setting of 30, the show event is posted on the 30th run, about 29 s after scheduling.
     * Because the check is an equality, the count runs past the threshold and the ad shows only
     * once until timeAdCloseEvent resets the count to 0.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            int count = timeCount.incrementAndGet();
            // The setting is read again on every tick, so a changed value applies to the next
            // comparison.
            Log.d("time_ad", "timeCount " + count + " , ad_second " + SPUtils.getInstance(MockPracticeCollectionActivity.this).getKaoShiLianXiTimeAdSecond());
            if (count == SPUtils.getInstance(MockPracticeCollectionActivity.this).getKaoShiLianXiTimeAdSecond()) {
                // 达到指定时间秒数显示插屏广告
                EventBus.getDefault().post(new TimeAdShowEvent());
            }
        }
    };


    /**
     * Shares its layout with other drive screens; every view bound above must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_drive_tests;
    }

    /**
     * 初始化
     *
     * @param context            上下文对象
     * @param examinationType    考试类型
     * @param questType
     * @param driveType          1顺序练习 2收藏 3模拟考试
     * @param currentSelectedPos 初始题目位置
     */
    public static void start(Context context, String examinationType, String questType, int driveType, int currentSelectedPos) {
        // Puts the four values under the exact keys that initData reads back, so a key renamed
        // here must be renamed there too.
        Intent intent = new Intent(context, MockPracticeCollectionActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        intent.putExtra("driveType", driveType);
        intent.putExtra("currentSelectedPos", currentSelectedPos);
        // Android requires the new-task flag when an activity is started from a context that is
        // not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Registered first so the timed-ad events can reach this instance, and paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Start time that onDestroy subtracts to add seconds spent for "k1".
        inTime = System.currentTimeMillis();
        examinationType = getIntent().getStringExtra("examinationType");
        questType = getIntent().getStringExtra("questType");
        driveType = getIntent().getIntExtra("driveType", 1);
        currentSelectedPos = getIntent().getIntExtra("currentSelectedPos", 0);
        subjectEntities = new ArrayList<>();

        // The rl_back listener must be set before the mode branch below because all four views
        // route into onClick.
        setOnClickListener(rl_back, ll_end, iv_sc, tv_jj);

        // Mode 2 hides the right and wrong bar. Mode 3 shows the 45:00 text that the countdown
        // later overwrites, together with the hand-in button.
        if (1 == driveType) {
            tv_countdown.setText("顺序练习");
            tv_jj.setVisibility(View.GONE);
            ll_right_wrong.setVisibility(View.VISIBLE);
        } else if (2 == driveType) {
            tv_countdown.setText("我的收藏");
            tv_countdown.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_jj.setVisibility(View.GONE);
            ll_right_wrong.setVisibility(View.GONE);
        } else {
            tv_countdown.setText("倒计时45:00");
            tv_countdown.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_jj.setVisibility(View.VISIBLE);
            ll_right_wrong.setVisibility(View.VISIBLE);
        }

        // The adapter receives the list object as it exists now. Later loads pass new lists to the
        // banner through setDatas instead.
        adapter = new MockPracticeCollectionAdapter(subjectEntities, getContext(), driveType);
        // Every answer bumps all three counter pairs whatever the mode, and only the pair that
        // belongs to the current mode is written to the screen. This keeps the pairs independent
        // of each other, but all three stay live.
        adapter.setAnswerCallback((position, isWrong, advance) -> {
            if (isWrong) {
                wrongNum++;
                rWrongNum++;
                cWrongNum++;
            } else {
                rightNum++;
                rRightNum++;
                cRightNum++;
            }

            if (3 == driveType) {
                tv_right_num.setText(String.valueOf(rRightNum));
                tv_wrong_num.setText(String.valueOf(rWrongNum));
            } else if (1 == driveType) {
                tv_right_num.setText(String.valueOf(rightNum));
                tv_wrong_num.setText(String.valueOf(wrongNum));
            } else if (2 == driveType) {
                tv_right_num.setText(String.valueOf(cRightNum));
                tv_wrong_num.setText(String.valueOf(cWrongNum));
            }

            // Waits 300 ms so the chosen option stays visible before the page moves. When advance
            // is false, the counters still update but the page stays put.
            postDelayed(() -> {
                if (advance) {
                    currentSelectedPos = position;
                    tv_current_num.setText(String.valueOf(position + 1));
                    // Jumps without animation, and calls setCollectStatus directly so the icon
                    // matches the new question even if no page-selected event is raised.
                    banner_view.setCurrentItem(currentSelectedPos, false);
                    setCollectStatus();
                }
            }, 300);
        });
        // Auto-loop is off so the pager behaves as a plain question list. The lifecycle observer
        // ties the banner to this activity.
        banner_view.setAdapter(adapter, false)
                .isAutoLoop(false)
                .addBannerLifecycleObserver(this)
                .setIntercept(false)
                .addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        Logger.d(position + "");
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentSelectedPos = position;
                        tv_current_num.setText(position + 1 + "");
                        setCollectStatus();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        Logger.d(state + "");
                    }
                })
                .setOnBannerListener((data, position) -> {
                    SubjectEntity subjectEntity = (SubjectEntity) data;
                    if (subjectEntity == null) return;
                });

        // Mode 1 first asks the server for a count so a cached list can be reused. Mode 2 needs no
        // network at all. Mode 3 asks directly for up to 100 questions.
        if (1 == driveType) {
            getTotal();//获取题目总数
        } else if (driveType == 2) {
            // Mode 2 shows the stored rows themselves, so setSubjectData does no option parsing
            // for them and totalNum is the number of collected rows.
            subjectEntities = getSubject(examinationType);
            subjectEntities = getCollectSubject(subjectEntities);
            totalNum = subjectEntities.size();

            // 收藏列表
            if (!subjectEntities.isEmpty()){
                iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), subjectEntities.get(0) == null ? R.drawable.ic_collect_n : R.drawable.ic_collect_y));
            }

            setSubjectData();//根据本地数据库设置对应的题目数据
        } else if (3 == driveType) {
            getAllSubject(100);
        }


        // 信息流广告
        if (SPUtils.getInstance(this).getAboutAdShow()) {
            AdXinXiLiuUtils.getInstance().showAd(this,
                    SPUtils.getInstance(this).getAboutAdId(), ad_layout);
        }
        // 插屏广告
        if (SPUtils.getInstance(this).getKaoShiLianXiAdShow()) {
            AdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getKaoShiLianXiAdId());
        }
        // 时长插屏
        if (SPUtils.getInstance(this).getKaoShiLianXiTimeAdShow() && SPUtils.getInstance(this).getKaoShiLianXiTimeAdSecond() > 0) {
            timer.schedule(task, 0, 1000L);
        }
    }

    // 取消定时
    private void cancelTimerTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 时长广告
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeAdShowEvent(TimeAdShowEvent event) {
        Log.e("time_ad", "展示second广告");
        // 显示插屏
        TimeAdChaPingUtils.getInstance().showAD(this, SPUtils.getInstance(this).getKaoShiLianXiTimeAdId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeAdCloseEvent(TimeAdCloseEvent event) {
        // 重置
        timeCount.set(0);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        // Every mode simply finishes, and no exit confirmation is shown.
        if (v == rl_back) {
            if (1 == driveType) {
                finish();
            } else if (2 == driveType) {
                finish();
            } else {
                finish();
            }
        } else if (v == ll_end) {
            showSubjectDialog();
        } else if (v == iv_sc) {
            // Toggles the collection for the question on screen. A stored collected row found by
            // exam type and title code is deleted as a whole. If none exists, the live entity is
            // flagged and inserted. Any exception, such as a null entity at that index, is
            // swallowed and leaves the icon unchanged.
            try {
                SubjectEntity subjectEntity = adapter.getData(currentSelectedPos);
                SubjectEntity subjectEntity1 = getCollectSubject(examinationType, subjectEntity.getTitleCode());
                if (subjectEntity1 == null) {
                    subjectEntity.setIsCollect(true);
                    DbHelper.getInstance().getSubjectDbManager().insert(subjectEntity);
                    toast("收藏成功");
                    iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_collect_y));
                } else {
                    // The deleted row lives in the same table that getSubject reads for stored
                    // replies, so un-collecting also drops the saved reply and wrong flag of that
                    // question.
                    DbHelper.getInstance().getSubjectDbManager().delete(subjectEntity1);
                    iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_collect_n));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == tv_jj) {
            showHandExamsDialog();
        }
    }

    /**
     * The icon is derived from the database rather than from the entity's own flag, so it also
     * reflects collections saved in earlier sessions. A missing adapter or a null entity shows the
     * empty icon.
     */
    private void setCollectStatus() {
        try {
            if (adapter == null) {
                iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_collect_n));
                return;
            }
            SubjectEntity subjectEntity = adapter.getData(currentSelectedPos);
            if (subjectEntity == null) {
                iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_collect_n));
                return;
            }
            SubjectEntity subjectEntity1 = getCollectSubject(examinationType, subjectEntity.getTitleCode());
            iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), subjectEntity1 != null ? R.drawable.ic_collect_y : R.drawable.ic_collect_n));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the adapter's real items into a new list, so the dialog scores a snapshot. The
     * countdown is stopped before handExams so a later onFinish cannot hand in a second time.
     */
    private void showHandExamsDialog() {
        int count = adapter.getRealCount();
        List<SubjectEntity> subjectEntityList = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            subjectEntityList.add(adapter.getData(j));
        }
        CarryAssignmentDialog.Builder builder = new CarryAssignmentDialog.Builder(getContext(), subjectEntityList, surplusTime, examinationType);
        builder.setListener((dialog, score, isPass, o) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (timerSupport != null) {
                timerSupport.stop();
            }
            handExams(subjectEntityList, score, isPass);
        }).show();
    }

    private void showExitExamsDialog() {
        int count = adapter.getRealCount();
        List<SubjectEntity> subjectEntityList = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            subjectEntityList.add(adapter.getData(j));
        }
        ExitExamsDialog.Builder builder = new ExitExamsDialog.Builder(getContext(), subjectEntityList, examinationType);
        builder.setListener(dialog -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            finish();
        }).show();

    }

    /**
     * Mode 3 passes the exam-only counters, and any other mode passes the plain practice counters.
     * The position is passed 1-based.
     */
    private void showSubjectDialog() {
        int count = adapter.getRealCount();
        List<SubjectEntity> subjectEntityList = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            subjectEntityList.add(adapter.getData(j));
        }

        SubjectDialog.Builder builder = new SubjectDialog.Builder(getContext(), subjectEntityList, driveType, totalNum, currentSelectedPos + 1, 3 == driveType ? rWrongNum : wrongNum, 3 == driveType ? rRightNum : rightNum);
        builder.setListener(new SubjectDialog.OnListener() {
            @Override
            public void handExams(BaseDialog dialog, int score, int isPass) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showHandExamsDialog();
            }

            @Override
            public void goPos(BaseDialog dialog, int pos) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    currentSelectedPos = pos;
                    tv_current_num.setText(String.valueOf(currentSelectedPos + 1));
                    banner_view.setCurrentItem(currentSelectedPos, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();

    }

    /**
     * 交卷处理
     *
     * @param isPass -1为超时交卷
     */
    private void handExams(List<SubjectEntity> subjectEntityList, int score, int isPass) {
        // Duration is 2,700,000 ms, the full 45 minutes, minus the remaining time. For example,
        // 600,000 ms left gives 2,100,000 ms, which is 35 minutes. A timeout (isPass -1) subtracts
        // nothing, so its duration is always the full 45 minutes.
        ExamsEntity examsEntity = new ExamsEntity();
        examsEntity.setDate(Utils.getCurData());
        examsEntity.setScore(score);
        // A score of 90 or more marks the exam as passed.
        examsEntity.setIsEligible(score >= 90);
        examsEntity.setExaminationType(examinationType);
        examsEntity.setDuration(Utils.formatTimeHourMinute((2700000L - (-1 != isPass ? surplusTime : 0))));
        // The record is stored before the result dialog is shown, so it is kept even if the user
        // leaves from the dialog.
        DbHelper.getInstance().getExamsDbManager().insert(examsEntity);
        showExamsResultDialog(subjectEntityList, isPass);
    }

    private void showExamsResultDialog(List<SubjectEntity> subjectEntityList, int isPass) {
        examsResultDialog = new ExamsResultDialog.Builder(getContext(), subjectEntityList, examinationType, isPass)
                .setListener(new ExamsResultDialog.OnListener() {
                    @Override
                    public void continueExam(BaseDialog dialog, String examinationType) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();//再次开始模拟考试
                        MockPracticeCollectionActivity.start(getContext(), examinationType, questType, 3, 0);
                    }

                    @Override
                    public void disDialog(BaseDialog dialog) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                }).create();
        // A dialog that has just been created is normally not showing yet, so display is queued
        // through DialogManager rather than shown directly.
        if (examsResultDialog.isShowing()) return;
        DialogManager.getInstance(this).addShow(examsResultDialog);
    }

    private void showDelTipsDialog() {
        DelSubjectDialog.Builder builder = new DelSubjectDialog.Builder(getContext());
        builder.setListener(dialog -> {
            try {
                SubjectEntity subjectEntity = subjectEntities.get(currentSelectedPos);
                if (subjectEntity != null) {
                    subjectEntity.setIsWrongSubject(false);
                }
                DbHelper.getInstance().getSubjectDbManager().update(subjectEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            subjectEntities = getSubject(examinationType);
            subjectEntities = getCollectSubject(subjectEntities);
            totalNum = subjectEntities.size();
            setSubjectData();//根据本地数据库设置对应的题目数据

            toast("错题已从错题本中移除");
            if (dialog != null) {
                dialog.dismiss();
            }
        }).show();
    }

    //获取题目总数
    private void getTotal() {
        // Only mode 1 calls this, so the non-practice branch below never runs from the shown
        // callers.
        Map<String, String> params = new HashMap<>();
        params.put("examinationType", examinationType);
        params.put("questType", questType);
        EasyHttp.post(this).api(JkApi.getTotal).json(params).request(new HttpCallback<>(new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
                Logger.d(result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                // A non-zero code is only logged, which leaves the screen empty with no question
                // loaded.
                if (code == 0) {
                    int total = jsonObject.getIntValue("data");
                    // The cached list is reused only when its size equals the server count. For
                    // example, 1,200 cached against 1,210 on the server triggers a full fetch with
                    // limit 1,210. An empty or missing cache also triggers a fetch.
                    if (1 == driveType) {//true:要使用数据库的历史数据
                        SubjectTextEntity subjectTextEntity = getSubjectTextEntity();
                        if (subjectTextEntity != null) {
                            String str = subjectTextEntity.getStr();
                            if (!TextUtils.isEmpty(str)) {
                                List<SubjectEntity> subjectTextEntities = JSON.parseArray(str, SubjectEntity.class);
                                //判断数据库的题目数量是否发生变动
                                if (subjectTextEntities.size() != total) {//题目数有更新
                                    getAllSubject(total);
                                } else {
                                    totalNum = total;
                                    subjectEntities = subjectTextEntities;

                                    // Reads index 0 without a size check, which relies on the
                                    // equality above meaning the total is positive.
                                    SubjectEntity subjectEntity = subjectEntities.get(0);
                                    // 收藏列表
                                    SubjectEntity subjectEntity1 = getCollectSubject(examinationType, subjectEntity.getTitleCode());
                                    iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), subjectEntity1 == null ? R.drawable.ic_collect_n : R.drawable.ic_collect_y));

                                    setSubjectData();//根据本地数据库设置对应的题目数据
                                }
                            } else {
                                getAllSubject(total);
                            }
                        } else {
                            getAllSubject(total);
                        }
                    } else {//非顺序练习
                        getAllSubject(total);
                    }
                } else {
                    Logger.d(msg);
                }
            }

            @Override
            public void onFail(Exception e) {
                toast(e.getMessage());
            }
        }));
    }

    /**
     * Scans every cached row and returns the first whose exam type matches, or null when there are
     * none.
     */
    private SubjectTextEntity getSubjectTextEntity() {
        List<SubjectTextEntity> subjectTextEntities = DbHelper.getInstance().getSubjectTextDbManager().loadAll();
        if (subjectTextEntities != null && !subjectTextEntities.isEmpty()) {
            for (int i = 0; i < subjectTextEntities.size(); i++) {
                SubjectTextEntity subjectTextEntity = subjectTextEntities.get(i);
                if (subjectTextEntity.getExaminationType().equals(examinationType)) {
                    return subjectTextEntity;
                }
            }
        }
        return null;
    }

    /**
     * 获取题目列表
     */
    private void getAllSubject(int total) {
        // Only modes 1 and 3 show the loading dialog, and the same test guards hiding it in both
        // callbacks so the dialog is always closed.
        if (1 == driveType || 3 == driveType) {//顺序练习或模拟考试
            showDialog(1 == driveType ? "题库加载中..." : "考题加载中...");
        }
        Map<String, String> params = new HashMap<>();
        params.put("examinationType", examinationType);
        params.put("questType", questType);
        params.put("curPage", curPage + "");
        // Asks for the whole set on one page, with limit equal to the requested total.
        params.put("limit", total + "");
        EasyHttp.post(this).api(JkApi.getQList).json(params).request(new HttpCallback<>(new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
                Logger.d(result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                try {
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int total = data.getIntValue("total");
                        // The server's total overrides totalNum, even if the returned list is
                        // shorter.
                        totalNum = total;
                        String list = data.getString("list");
                        // Mode 1 stores the raw list string per exam type, which is what getTotal
                        // later compares against the server count.
                        if (1 == driveType) {
                            //顺序练习按考试分类缓存题目
                            SubjectTextEntity subjectEntity = new SubjectTextEntity();
                            subjectEntity.setStr(list);
                            subjectEntity.setExaminationType(examinationType);
                            SubjectTextEntity subjectTextEntity = getSubjectTextEntity();
                            if (subjectTextEntity == null) {
                                DbHelper.getInstance().getSubjectTextDbManager().insert(subjectEntity);
                            } else {
                                DbHelper.getInstance().getSubjectTextDbManager().update(subjectEntity);
                            }
                        }
                        subjectEntities = JSON.parseArray(list, SubjectEntity.class);

                        if (1 == driveType) {
                            // 收藏列表
                            SubjectEntity subjectEntity = subjectEntities.get(0);
                            SubjectEntity subjectEntity1 = getCollectSubject(examinationType, subjectEntity.getTitleCode());
                            iv_sc.setImageDrawable(ContextCompat.getDrawable(getContext(), subjectEntity1 == null ? R.drawable.ic_collect_n : R.drawable.ic_collect_y));
                        }
                        setSubjectData();//根据本地数据库设置对应的题目数据
                    } else {
                        toast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the dialog closes even when parsing fails.
                if (1 == driveType || 3 == driveType) {
                    hideDialog();//隐藏加载框
                }
            }

            @Override
            public void onFail(Exception e) {
                if (1 == driveType || 3 == driveType) {
                    hideDialog();//隐藏加载框
                }
                toast(e.getMessage());
            }
        }));
    }

    /**
     * Returns every stored subject row of one exam type. These rows hold saved replies, wrong
     * flags and collect flags, and they are matched to live questions by title code.
     */
    private List<SubjectEntity> getSubject(String examinationType) {
        List<SubjectEntity> subjectEntities = DbHelper.getInstance().getSubjectDbManager().loadAll();
        List<SubjectEntity> subjectEntities1 = new ArrayList<>();
        if (!subjectEntities.isEmpty()) {
            for (int i = 0; i < subjectEntities.size(); i++) {
                SubjectEntity subjectEntity = subjectEntities.get(i);
                if (subjectEntity.getExaminationType().equals(examinationType)) {
                    subjectEntities1.add(subjectEntity);
                }
            }
        }
        return subjectEntities1;

    }

    /**
     * Returns the first stored row with the given type and title code that is flagged as
     * collected, or null when there is none. Each call loads the whole table.
     */
    private SubjectEntity getCollectSubject(String examType, int titleCode) {
        List<SubjectEntity> subjectEntities = DbHelper.getInstance().getSubjectDbManager().loadAll();
        SubjectEntity subjectEntity1 = null;
        if (!subjectEntities.isEmpty()) {
            for (int i = 0; i < subjectEntities.size(); i++) {
                SubjectEntity subjectEntity = subjectEntities.get(i);
                if (subjectEntity.getExaminationType().equals(examType) && subjectEntity.getIsCollect() && subjectEntity.getTitleCode() == titleCode) {
                    subjectEntity1 = subjectEntity;
                    break;
                }
            }
        }
        return subjectEntity1;

    }

    /**
     * Keeps only the entries whose collect flag is set, in their original order.
     */
    private List<SubjectEntity> getCollectSubject(List<SubjectEntity> subjectEntityList) {
        List<SubjectEntity> subjectEntities1 = new ArrayList<>();
        if (!subjectEntityList.isEmpty()) {
            for (int i = 0; i < subjectEntityList.size(); i++) {
                SubjectEntity subjectEntity = subjectEntityList.get(i);
                if (subjectEntity.getIsCollect()) {
                    subjectEntities1.add(subjectEntity);
                }
            }
        }
        return subjectEntities1;

    }

    /**
     * Keeps the entries whose reply is non-empty, meaning questions that were answered.
     */
    private List<SubjectEntity> getReplySubject(List<SubjectEntity> subjectEntityList) {
        List<SubjectEntity> subjectEntities1 = new ArrayList<>();
        if (!subjectEntityList.isEmpty()) {
            for (int i = 0; i < subjectEntityList.size(); i++) {
                SubjectEntity subjectEntity = subjectEntityList.get(i);
                if (!TextUtils.isEmpty(subjectEntity.getReply())) {
                    subjectEntities1.add(subjectEntity);
                }
            }
        }
        return subjectEntities1;

    }


    /**
     * A reply counts as correct only if it is non-empty and equals the answer string exactly, so
     * "AB" does not match "BA".
     */
    private List<SubjectEntity> getCorrectSubject(List<SubjectEntity> subjectEntityList) {
        List<SubjectEntity> correctSubjectEntities = new ArrayList<>();
        if (!subjectEntityList.isEmpty()) {
            for (int i = 0; i < subjectEntityList.size(); i++) {
                SubjectEntity subjectEntity = subjectEntityList.get(i);
                String reply = subjectEntity.getReply();
                String answer = subjectEntity.getAnswer();
                if (!TextUtils.isEmpty(reply)) {
                    if (reply.equals(answer)) {
                        correctSubjectEntities.add(subjectEntity);
                    }
                }
            }
        }
        return correctSubjectEntities;
    }

    /**
     * The list must already be set in subjectEntities. For an empty or null list it shows 0/0 and
     * hides the collect button.
     */
    private void setSubjectData() {
        if (subjectEntities != null && !subjectEntities.isEmpty()) {

            List<SubjectEntity> subjectEntities1 = getSubject(examinationType);

            if (1 == driveType) {//练习
                // For each live question it copies the options, reply and wrong flag from the
                // stored row with the same title code, so earlier answers reappear. Questions with
                // no stored row get fresh options from parseData.
                if (!subjectEntities1.isEmpty()) {
                    for (SubjectEntity subjectEntity : subjectEntities) {
                        boolean isFind = false;
                        for (SubjectEntity subjectEntity1 : subjectEntities1) {
                            if (subjectEntity.getTitleCode() == subjectEntity1.getTitleCode()) {
                                subjectEntity.setOptionEntity(subjectEntity1.getOptionEntity());
                                subjectEntity.setReply(subjectEntity1.getReply());
                                subjectEntity.setIsWrongSubject(subjectEntity1.getIsWrongSubject());
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            subjectEntity.setOptionEntity(parseData(subjectEntity.getOptionContent(), subjectEntity.getAnswer()));
                        }
                    }
                } else {
                    for (SubjectEntity subjectEntity : subjectEntities) {
                        subjectEntity.setOptionEntity(parseData(subjectEntity.getOptionContent(), subjectEntity.getAnswer()));
                    }
                }
            } else if (2 == driveType) {

            } else if (3 == driveType) {//考试
                // The countdown starts here, so it begins only once questions have arrived. Each
                // call to this method in mode 3 creates a new timer.
                countdown();
                // For "k4" the list and totalNum are capped at 50. For example, 100 fetched
                // questions become the first 50, and 30 stay 30.
                if ("k4".equals(examinationType)) {
                    totalNum = subjectEntities.size();
                    totalNum = Math.min(totalNum, 50);
                    subjectEntities = subjectEntities.subList(0, totalNum);
                }
                for (SubjectEntity subjectEntity : subjectEntities) {
                    subjectEntity.setOptionEntity(parseData(subjectEntity.getOptionContent(), subjectEntity.getAnswer()));
                }
            }
            tv_current_num.setText(String.valueOf(currentSelectedPos + 1));
            tv_total_num.setText("/" + totalNum);

            banner_view.setDatas(subjectEntities);
            // Runs after setDatas so the requested index exists when the pager moves to it.
            runOnUiThread(() -> {
                banner_view.setCurrentItem(currentSelectedPos, false);
            });

            // The practice counters come from every stored row of this exam type. Wrong is rows
            // minus correct, so 10 rows with 6 correct give right 6 and wrong 4, and a stored row
            // with no reply counts as wrong.
            List<SubjectEntity> subjectEntityList1 = getCorrectSubject(subjectEntities1);
            rightNum = subjectEntityList1.size();
            wrongNum = subjectEntities1.size() - rightNum;

            // Mode 3 shows its own counters, which start at 0 for each exam, rather than the
            // values computed just above.
            if (3 == driveType) {
                tv_right_num.setText(String.valueOf(rRightNum));
                tv_wrong_num.setText(String.valueOf(rWrongNum));
            } else if (1 == driveType) {
                tv_right_num.setText(String.valueOf(rightNum));
                tv_wrong_num.setText(String.valueOf(wrongNum));
            } else if (2 == driveType) {//收藏练习
                // For the collection mode the counts are recomputed over collected questions only.
                // Questions with no reply add to cWrongNum, because the wrong count is the
                // collected total minus the correct ones.
                subjectEntities1 = getCollectSubject(getSubject(examinationType));
                subjectEntityList1 = getReplySubject(subjectEntities1);
                subjectEntityList1 = getCorrectSubject(subjectEntityList1);
                cRightNum = subjectEntityList1.size();
                cWrongNum = subjectEntities1.size() - cRightNum;
                tv_right_num.setText(String.valueOf(cRightNum));
                tv_wrong_num.setText(String.valueOf(cWrongNum));
            }
        } else {
            tv_current_num.setText(String.valueOf(0));
            tv_total_num.setText("/0");
            iv_sc.setVisibility(View.GONE);
        }
    }

    /**
     * The pattern takes a run of letters, the "、" separator, then everything up to the next
     * full-width comma. For example, "A、Yes，B、No" gives keys A and B with names Yes and No. A key
     * is marked as an answer when the answer string contains it, so answer "AC" marks A and C.
     * Null or empty input gives an empty list.
     */
    public List<OptionEntity> parseData(String input, String answer) {
        List<OptionEntity> optionEntities = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return optionEntities;
        }
        String regex = "([A-Za-z]+)、([^，]+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        while (matcher.find()) {
            String optionKey = matcher.group(1);
            String optionName = matcher.group(2);
            OptionEntity optionEntity = new OptionEntity(optionKey, optionName, false, answer.contains(optionKey) ? optionKey : "", false);
            optionEntities.add(optionEntity);
        }
        return optionEntities;
    }

    private void countdown() {
        // 45 × 60 × 1000 = 2,700,000 ms with 1 s ticks, the same value handExams subtracts from.
        timerSupport = new CountDownTimerSupport(45 * 60 * 1000, 1000);
        timerSupport.setOnCountDownTimerListener(new OnCountDownTimerListener() {
            @Override
            public void onTick(long l) {
                // Stored on every tick so a manual hand-in can compute the time used.
                surplusTime = l;
                tv_countdown.setText("倒计时" + Utils.formatTimeHourMinute(l));
            }

            @Override
            public void onFinish() {
                // For example, a "k4" exam with 40 correct scores 80, while any other type with 92
                // correct scores 92, which meets the 90 pass mark in handExams.
                int count = adapter.getRealCount();
                List<SubjectEntity> subjectEntityList = new ArrayList<>();
                for (int j = 0; j < count; j++) {
                    subjectEntityList.add(adapter.getData(j));
                }
                // Two filter passes: statusType 1 keeps answered questions, then statusType 2
                // keeps those whose reply equals the answer; as on the other hand-in paths, "k4"
                // counts two points per correct reply.
                List<SubjectEntity> correctSubjectEntities = getSubject(subjectEntityList, 1);
                correctSubjectEntities = getSubject(correctSubjectEntities, 2);
                int score = "k4".equals(examinationType) ? correctSubjectEntities.size() * 2 : correctSubjectEntities.size();
                // The -1 flag makes handExams record the full 45 minutes instead of using
                // surplusTime.
                handExams(subjectEntityList, score, -1);

                tv_countdown.setText("倒计时00:00");
            }

            @Override
            public void onCancel() {

            }
        });
        timerSupport.start();
    }

    /**
     * statusType selects the filter: 1 answered, 2 answered and equal to the answer, 3 unanswered,
     * 4 answered and not equal. Any other value, or a null or empty list, gives an empty result.
     */
    private List<SubjectEntity> getSubject(List<SubjectEntity> subjectEntityList, int statusType) {
        List<SubjectEntity> correctSubjectEntities = new ArrayList<>();
        if (subjectEntityList != null && !subjectEntityList.isEmpty()) {
            for (int i = 0; i < subjectEntityList.size(); i++) {
                SubjectEntity subjectEntity = subjectEntityList.get(i);
                if (1 == statusType) {//有作答
                    if (!TextUtils.isEmpty(subjectEntity.getReply())) {
                        correctSubjectEntities.add(subjectEntity);
                    }
                } else if (2 == statusType) {//正确
                    if (!TextUtils.isEmpty(subjectEntity.getReply())) {
                        if (subjectEntity.getReply().equals(subjectEntity.getAnswer())) {
                            correctSubjectEntities.add(subjectEntity);
                        }
                    }
                } else if (3 == statusType) {//未做
                    if (TextUtils.isEmpty(subjectEntity.getReply())) {
                        correctSubjectEntities.add(subjectEntity);
                    }
                } else if (4 == statusType) {//错误
                    if (!TextUtils.isEmpty(subjectEntity.getReply())) {
                        if (!subjectEntity.getReply().equals(subjectEntity.getAnswer())) {
                            correctSubjectEntities.add(subjectEntity);
                        }
                    }
                }

            }
        }
        return correctSubjectEntities;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelTimerTask();
        if (timerSupport != null) {
            timerSupport.stop();
        }

        // 记录时长
        if ("k1".equals(examinationType)) {
            long end = System.currentTimeMillis();
            long old = MMKVUtils.get().getLong(examinationType);
            // 秒
            long time = (end - inTime) / 1000;
            MMKVUtils.get().putLong(examinationType, old + time);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
