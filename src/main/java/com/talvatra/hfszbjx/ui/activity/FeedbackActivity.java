/*
 * Runs a feedback form: the user picks one category from a three-column grid, types a question and
 * a contact, and taps submit. Submit first needs the READ_PHONE_STATE permission; if it is
 * missing, a tips dialog offers to request it, and only after a grant does the flow read a device
 * identifier and go on. getSubmitParams checks the chosen category and both text fields, then
 * submit posts a JSON body to JkApi.feedback. A response code of 0 opens FeedbackResultActivity
 * and closes this screen; any other code shows the server's message.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.base.widget.WrapRecyclerView;
import com.core.utils.SPUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.api.JkApi;
import com.talvatra.hfszbjx.base.AppConfig;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.entity.TypeEntity;
import com.talvatra.hfszbjx.helper.CommonDataHelper;
import com.talvatra.hfszbjx.helper.GridSpaceItemDecoration;
import com.talvatra.hfszbjx.helper.HttpCallback;
import com.talvatra.hfszbjx.helper.SoftKeyBoardListener;
import com.talvatra.hfszbjx.helper.Utils;
import com.talvatra.hfszbjx.helper.WGridLayoutManager;
import com.talvatra.hfszbjx.ui.adapter.FeedbackOpsAdapter;
import com.talvatra.hfszbjx.widget.dialog.CommonTipsDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 描述：问题反馈
 */
public class FeedbackActivity extends MActivity {
    @BindView(R.id.rv_item)
    WrapRecyclerView rv_item;
    @BindView(R.id.et_question)
    AppCompatEditText et_question;
    @BindView(R.id.et_contact)
    AppCompatEditText et_contact;
    @BindView(R.id.tv_submit)
    TextView tv_submit;

    /**
     * Scrolled up while the soft keyboard is showing so the input fields stay in view.
     */
    @BindView(R.id.rootview)
    LinearLayout rootview;
    @BindView(R.id.ll_edit)
    LinearLayout ll_edit;

    /**
     * The chosen category is not stored here: each TypeEntity in the adapter's data carries its
     * own choice flag, which getTypeEntity reads at submit time.
     */
    FeedbackOpsAdapter adapter;
    List<TypeEntity> fList;
    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android requires a
     * new task to start an activity from outside an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply;
    }


    @Override
    protected void initData() {
        rv_item.addItemDecoration(new GridSpaceItemDecoration(20, false));
        rv_item.setLayoutManager(new WGridLayoutManager(getContext(),3));
        adapter=new FeedbackOpsAdapter(getContext());
        // Makes the grid single-choice: every entry's flag is set to whether its index equals the
        // clicked position. For example, clicking position 2 in a list of 4 leaves only index 2
        // chosen.
        adapter.setItemClick((entity, position) -> {
            if (entity == null) {
                return;
            }
            List<TypeEntity> fList=adapter.getData();
            for (int i=0;i<fList.size();i++){
                fList.get(i).setChoice(position==i);
            }
            // The whole list is redrawn because both the old and the new choice may have changed.
            adapter.notifyDataSetChanged();
        });
        fList= CommonDataHelper.getInstance().getFeedbackEntity();
        rv_item.setAdapter(adapter);
        adapter.setData(fList);
        setOnClickListener(tv_submit);
        // The scroll follows the keyboard height: a 600 px keyboard scrolls the root up by
        // (int)(600*0.45) = 270 px, and hiding the keyboard resets the scroll to 0.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                rootview.scrollTo(0,(int)(height*0.45));
            }

            @Override
            public void keyBoardHide(int height) {
                rootview.scrollTo(0,0);
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tv_submit) {
            // Without the permission, nothing is checked or sent until the user accepts the dialog
            // and grants it.
            if (XXPermissions.isGranted(getContext(), "android.permission.READ_PHONE_STATE")) {
                // 获取设备标识符
                String identifier = Utils.getDeviceIdentifier(getContext());
                getSubmitParams(identifier);
            }else{
                showPermissionTipsDialog();
            }
        }
    }
    /**
     * 显示权限提示框
     */
    private void showPermissionTipsDialog() {
        new CommonTipsDialog.Builder(getContext(),"温馨提示","为了更好的反馈问题及提升您的应用体验，我们需要访问您的电话信息获取设备标识符，请授予电话权限！","确定","取消",false)
                .setListener(dialog -> {
                    requestPermission();
                    if (dialog!=null)dialog.dismiss();
                }).show();
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        XXPermissions.with(this)
                .permission("android.permission.READ_PHONE_STATE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // Rejoins the same path as onClick, so the form is checked only after the
                        // grant.
                        if (allGranted) {
                            // 获取设备标识符
                            String identifier = Utils.getDeviceIdentifier(getContext());
                            getSubmitParams(identifier);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A plain denial is silent. Only a permanent denial gets a toast, since
                        // the system prompt will no longer appear.
                        if (doNotAskAgain) {
                            toast("获取电话信息权限被拒绝，请手动授予");
                        }
                    }
                });
    }
    /**
     * Checks run in a fixed order (category, question, contact) and stop at the first failure with
     * its own toast, so each tap shows at most one message. The identifier is passed on unchanged.
     */
    private void getSubmitParams(String identifier) {
        TypeEntity entity=getTypeEntity();
        if (entity==null){
            toast("请选中问题类型");
            return;
        }
        Editable e_question=et_question.getText();
        if (e_question==null||TextUtils.isEmpty(e_question)){
            toast("请说说您的建议或问题");
            return;
        }
        Editable e_contact=et_contact.getText();
        if (e_contact==null||TextUtils.isEmpty(e_contact)){
            toast("请留下您的邮箱或者手机号码");
            return;
        }
        submit(entity.getCate_name(),e_question.toString(),e_contact.toString(),identifier);
    }

    /**
     * Returns the first entry flagged as chosen, or null when the adapter or its data is missing
     * or nothing is chosen.
     */
    private TypeEntity getTypeEntity(){
        if (adapter!=null&&adapter.getData()!=null){
            List<TypeEntity> fList=adapter.getData();
            for (int i=0;i<fList.size();i++){
                if (fList.get(i).isChoice()){
                    return fList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 提交
     */
    private void submit(String type, String content, String contact, String identifier) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("packageName", AppConfig.getPackageName());
        hashMap.put("agentId", AppConfig.getAgentId());
        hashMap.put("deviceVesrion", Build.VERSION.SDK_INT);
        hashMap.put("feedbackContennt", content);
        hashMap.put("contactInformation", contact);
        hashMap.put("fileId", SPUtils.getInstance(this).getOaid());
        hashMap.put("type", type);
        // An empty or null identifier is replaced with a fresh random UUID, so deviceId is never
        // empty, but in that case it differs on every submission.
        hashMap.put("deviceId", TextUtils.isEmpty(identifier)?
                UUID.randomUUID().toString():identifier);

        // The response arrives as a plain Object and is parsed as JSON by hand below.
        EasyHttp.post(this)
                .api(JkApi.feedback)
                .json(hashMap)
                .request(new HttpCallback<>(new OnHttpListener<Object>() {
                    @Override
                    public void onSucceed(Object result) {
                        // A null result, unparsable text or a missing code all end in the catch:
                        // unboxing a null Integer into int throws. The user then sees the generic
                        // load-error toast.
                        try {
                            Logger.d(result.toString());
                            JSONObject j = JSON.parseObject(result.toString());
                            int code=j.getInteger("code");
                            String msg=j.getString("msg");
                            // On success, the activity finishes after opening the result screen,
                            // so going back does not return to the filled form.
                            if (code == 0) {
                                toast("反馈成功");
                                FeedbackResultActivity.start(getContext());
                                finish();
                            }else{
                                toast(msg);
                            }
                        } catch (Exception e) {
                            toast("数据加载异常");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.d(e.getMessage());
                        toast("当前网络不可用,请检查您的网络连接");
                    }
                }));
    }
}
