/*
 * Builds a privacy-agreement dialog that cannot be cancelled, with two tappable phrases in its
 * text. Tapping either phrase fetches that document's content from the server and opens it in
 * BrowserActivity. The agree and refuse buttons report the choice to OnListener and leave
 * dismissing to the caller. A static tap counter shared by every Builder sets a stored flag when
 * the phrases have been tapped twice in total.
 */
package com.talvatra.hfszbjx.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseDialog;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.core.utils.SPUtils;
import com.talvatra.hfszbjx.AppApplication;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.api.JkApi;
import com.talvatra.hfszbjx.base.AppConfig;
import com.talvatra.hfszbjx.helper.HttpCallback;
import com.talvatra.hfszbjx.ui.activity.BrowserActivity;
import com.talvatra.hfszbjx.widget.CssTextView;

import java.util.HashMap;
import java.util.Map;

/**
 *    desc   : 隐私协议弹窗
 */
public final class PrivacyProtocolDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView tv_agree;

        private final TextView tv_refuse;

        private final TextView tv_title;

        private final CssTextView tv_content;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_protocol_terms);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            setGravity(Gravity.CENTER);
            setCancelable(false);
            setBackgroundDimAmount(0.3f);
            setCanceledOnTouchOutside(false);
            tv_agree = findViewById(R.id.tv_agree);
            tv_refuse = findViewById(R.id.tv_refuse);
            tv_title = findViewById(R.id.tv_title);
            tv_content = findViewById(R.id.tv_content);
            // The counter is static and counts taps on both phrases together, so the flag is set
            // only when the total reaches exactly 2, for example one tap on each phrase. Later
            // taps do not set it again.
            tv_content.setTextClick(" 《用户协议》 ", text -> {
                ++clickCount;
                if (clickCount == 2) {
                    SPUtils.getInstance(getContext()).setShuangDianHttp(true);
                }
                // Type 1 requests the user agreement and type 2 the privacy policy;
                // getAppProductBase uses the same value to pick the browser title.
                getAppProductBase(1);
            }, false, ContextCompat.getColor(getContext(), R.color.C5E3A1F));
            tv_content.setTextClick(" 《隐私政策》", text -> {
                ++clickCount;
                if (clickCount == 2) {
                    SPUtils.getInstance(getContext()).setShuangDianHttp(true);
                }
                getAppProductBase(2);
            }, false, ContextCompat.getColor(getContext(), R.color.C5E3A1F));
            setOnClickListener(tv_refuse, tv_agree);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == tv_refuse) {
                if (mListener != null) {
                    mListener.click(getDialog(), false);
                }
            } else if (v == tv_agree) {
                if (mListener != null) {
                    mListener.click(getDialog(), true);
                }
            }
        }

        /**
         * 获取页面配置信息
         */
        private void getAppProductBase(int type) {
            // Sends the package name, the document type and the stored OAID as a JSON body.
            Map map = new HashMap<>();
            map.put("packAgeName", AppConfig.getPackageName());
            map.put("type", type);
            map.put("fileId", SPUtils.getInstance(getContext()).getOaid());
            EasyHttp.post(AppApplication.getInstance()).api(JkApi.getAppProductBase).json(map).request(new HttpCallback(new OnHttpListener() {
                @Override
                public void onSucceed(Object result) {
                    try {
                        Logger.d(result.toString());
                        JSONObject object = JSON.parseObject(result.toString());
                        // The content page opens only when the response code is 0. Other codes,
                        // parse errors, a missing code and network failures are all dropped
                        // silently, so the tap simply does nothing.
                        int code = object.getInteger("code");
                        if (code == 0) {
                            String data = object.getString("data");
                            BrowserActivity.start(getContext(), type == 1 ? "用户协议" : "隐私政策", data);
                        }

                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onFail(Exception e) {

                }
            }));
        }
    }

    public interface OnListener {

        /**
         * 点击同意或拒绝按钮
         */
        void click(BaseDialog dialog, boolean isAgree);
    }

    /**
     * Kept for the life of the process, not per dialog, so taps from earlier dialog instances
     * still count towards the total of 2.
     */
    private static int clickCount;
}
