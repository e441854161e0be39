/*
 * Shows one subject's practice statistics and entry points, keyed by the examinationType and
 * questType passed to newInstance. initData reads those arguments and wires the click targets, and
 * onClick opens the practice, mock exam, collection or document screens for that subject. Each
 * onResume reloads the stored answered questions and exams from the local database, filters them
 * to this subject and fills the statistics views. It then asks the server for the question total,
 * and that reply sets totalNum, which the sequential practice entry passes on.
 */
package com.talvatra.hfszbjx.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.db.DbHelper;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.api.JkApi;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.base.TitleBarFragment;
import com.talvatra.hfszbjx.entity.ExamsEntity;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.helper.DoubleUtils;
import com.talvatra.hfszbjx.helper.HttpCallback;
import com.talvatra.hfszbjx.ui.activity.ExamsActivity;
import com.talvatra.hfszbjx.ui.activity.MockPracticeCollectionActivity;
import com.talvatra.hfszbjx.ui.activity.PdfResourcesActivity;
import com.talvatra.hfszbjx.ui.activity.SequentialExercisesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectFragment extends TitleBarFragment<MActivity> {


    @BindView(R.id.tv_zql)
    TextView tv_zql;
    @BindView(R.id.tv_high)
    TextView tv_high;
    @BindView(R.id.tv_hgcs)
    TextView tv_hgcs;
    @BindView(R.id.tv_yzts)
    TextView tv_yzts;
    @BindView(R.id.tv_hgl)
    TextView tv_hgl;
    @BindView(R.id.tv_sxlx)
    TextView tv_sxlx;//顺序练习
    @BindView(R.id.rl_mlks)
    RelativeLayout rl_mlks;//模拟考试
    @BindView(R.id.cv_wdsc)
    CardView cv_wdsc;

    @BindView(R.id.cv_study)
    CardView cv_study;
    @BindView(R.id.cv_yctj)
    CardView cv_yctj;
    @BindView(R.id.cv_xgjq)
    CardView cv_xgjq;
    @BindView(R.id.cv_sjjq)
    CardView cv_sjjq;
    @BindView(R.id.cv_ywsxzx)
    CardView cv_ywsxzx;
    @BindView(R.id.rl_sxlx)
    RelativeLayout rl_sxlx;



    /**
     * The arguments go into a Bundle so they survive the fragment being recreated, and initData
     * reads them back.
     */
    public static SubjectFragment newInstance(String examinationType,String questType) {
        SubjectFragment mFragment = new SubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examinationType",examinationType);
        bundle.putString("questType",questType);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subject;
    }
    /**
     * examinationType and questType are set in initData, and totalNum stays null until the first
     * successful getTotal reply.
     */
    String examinationType;
    String questType;
    String totalNum;

    @Override
    protected void initData() {
        // Missing arguments fall back to k1 and question type 1.
        examinationType=getBundle().getString("examinationType","k1");
        questType=getBundle().getString("questType","1");

        setOnClickListener(rl_sxlx, rl_mlks, cv_study, cv_yctj, cv_ywsxzx, cv_sjjq, cv_xgjq,cv_wdsc);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Each target opens its screen for the current examinationType. The PDF screens differ
        // only in the category string, 3 to 7. Sequential practice also receives totalNum, which
        // is still null if the server has not replied yet.
        if (view == rl_sxlx) {
            // 开始顺序练习
            SequentialExercisesActivity.start(getContext(),examinationType,"2",totalNum);
        } else if (view == rl_mlks) {
            // 模拟考试
            ExamsActivity.start(getContext(),examinationType,"2");
        } else if (view == cv_study) {
            PdfResourcesActivity.start(getContext(), examinationType,"7");
        } else if (view == cv_yctj) {
            PdfResourcesActivity.start(getContext(), examinationType,"3");
        }else if (view == cv_xgjq) {
            PdfResourcesActivity.start(getContext(), examinationType,"4");
        }else if (view == cv_sjjq) {
            PdfResourcesActivity.start(getContext(), examinationType,"5");
        }else if (view == cv_ywsxzx) {
            PdfResourcesActivity.start(getContext(), examinationType,"6");
        } else if (view == cv_wdsc) {
            MockPracticeCollectionActivity.start(getContext(), examinationType,questType,2,0);
        }

    }

    @Override
    public void onResume() {
        // The figures are recomputed on every resume so they include questions and exams finished
        // in the screens opened from this fragment.
        super.onResume();
        List<ExamsEntity> typeList = getExamsType();
        List<ExamsEntity> exams = getExams(typeList, true, examinationType);
        List<SubjectEntity> subjectList = getSubject();
        List<SubjectEntity> wrongSubjectList = getWrongSubject(subjectList);
        //正确率
        if (!subjectList.isEmpty()) {
           // Accuracy is (answered minus wrong) over answered, divided with 4 as the third
           // argument and then scaled by 100 with 2. For 20 answered and 5 wrong it is 15/20 =
           // 0.75, shown as 75 percent. The isEmpty check avoids dividing by zero and leaves the
           // text unchanged when nothing has been answered.
           double ql= DoubleUtils.divide(Double.valueOf(subjectList.size()-wrongSubjectList.size()),Double.valueOf(subjectList.size()),4);
            tv_zql.setText(DoubleUtils.mul(ql, 100.0, 2)+"%");
        }

        if (!typeList.isEmpty()) {
            // Any stored score replaces the Integer.MIN_VALUE start, and the guard above means
            // that minimum is never shown.
            int max=Integer.MIN_VALUE;
            for (ExamsEntity e:typeList) {
                if (e.getScore()>max){
                    max=e.getScore();
                }
            }
            tv_high.setText(max+"");
        }

        // exams holds only this subject's passed exams, and subjectList holds every answered
        // question of it.
        tv_hgcs.setText(exams.size() + "");
        tv_yzts.setText(subjectList.size() + "");
        if(!typeList.isEmpty()){
            // Pass rate is passed exams over all of this subject's exams, so 3 passed of 4 gives
            // 0.75, shown as 75 percent. With no exams the text is left as it was.
            double passRate= DoubleUtils.mul(DoubleUtils.divide(Double.valueOf(exams.size()),Double.valueOf(typeList.size()),4),100.0,2);
            tv_hgl.setText("合格率"+ passRate+"%");
        }
        getTotal(subjectList.size());
    }

    /**
     * @param size 当前做过的总题数
     */
    private void getTotal(int size) {
        // Sends examinationType and questType as a JSON body, and size is the answered count
        // captured for the success callback.
        Map<String, String> mapPars = new HashMap<>();
        mapPars.put("examinationType", examinationType);
        mapPars.put("questType", questType);
        EasyHttp.post(this)
                .api(JkApi.getTotal)
                .json(mapPars).request(new HttpCallback<>(new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
                Logger.d(result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                // Only code 0 counts as success. In that case data is the question total, shown as
                // answered/total such as 12/500. Other codes are only logged.
                if (code == 0) {
                    totalNum = jsonObject.getString("data");
                    tv_sxlx.setText(size + "/" + totalNum);
                } else {
                    Logger.d(msg);
                }

            }

            @Override
            public void onFail(Exception e) {
                // Request failures appear as a toast with the exception message.
                toast(e.getMessage());
            }
        }));

    }

    /**
     * 做过的所有题目 根据examinationType 筛选
     */
    private List<SubjectEntity> getSubject() {
        // Loads every stored question record and keeps those of this subject. An empty table
        // yields an empty list.
        List<SubjectEntity> subjectList = DbHelper.getInstance().getSubjectDbManager().loadAll();
        List<SubjectEntity> list = new ArrayList<>();
        if (!subjectList.isEmpty()) {
            for (int i = 0; i < subjectList.size(); i++) {
                SubjectEntity item = subjectList.get(i);
                if (item.getExaminationType().equals(examinationType)) {
                    list.add(item);
                }
            }
        }
        return list;
    }
    /**
     * 做过的题目中的错题
     */
    private List<SubjectEntity> getWrongSubject(List<SubjectEntity> list) {
        List<SubjectEntity> wrongList = new ArrayList<>();

        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                SubjectEntity item = list.get(i);
                // Keeps the records whose wrong flag is set, in input order.
                if (item.getIsWrongSubject()) {
                    wrongList.add(item);
                }
            }
        }
        return wrongList;
    }
    /**
     * 做过的所有考试 根据examinationType 筛选
     */
    private List<ExamsEntity> getExamsType() {
        List<ExamsEntity> typeList = new ArrayList<>();
        List<ExamsEntity> examsList = DbHelper.getInstance().getExamsDbManager().loadAll();
        if (!examsList.isEmpty()) {
            for (int i = 0; i < examsList.size(); i++) {
                ExamsEntity item = examsList.get(i);
                // Calling equals on the field means a stored record with a null type is skipped
                // rather than failing.
                if (examinationType.equals(item.getExaminationType())) {
                    typeList.add(item);
                }
            }
        }
        return typeList;
    }
    /**
     * 按是否及格和examinationType 筛选考试
     */
    private List<ExamsEntity> getExams(List<ExamsEntity> list, boolean isEligible, String examinationType) {
        List<ExamsEntity> typeList = new ArrayList<>();

        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ExamsEntity item = list.get(i);
                // With isEligible true, this keeps only exams flagged as passed that also match
                // the examinationType argument, which onResume passes as the same field.
                if (isEligible == item.getIsEligible() && examinationType.equals(item.getExaminationType())) {
                    typeList.add(item);
                }
            }
        }
        return typeList;
    }
}
