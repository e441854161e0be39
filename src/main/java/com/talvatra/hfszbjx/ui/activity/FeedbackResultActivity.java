/*
 * A confirmation screen opened after feedback is accepted; its only action, the back text, closes
 * it.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.base.MActivity;

/**
 * 描述：问题反馈结果
 */
public class FeedbackResultActivity extends MActivity {

    @BindView(R.id.tv_back)
    TextView tv_back;

    /**
     * NEW_TASK is added only when the context is not an Activity, the same rule as
     * FeedbackActivity.start.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackResultActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_result;
    }



    @Override
    protected void initData() {
        setOnClickListener(tv_back);

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Only tv_back is registered in initData, so this is the only view handled.
        if (view == tv_back) {
            finish();
        }
    }
}
