/*
 * Shows a title bar and seven tiles, and each tile opens PdfResourcesActivity with "k5" and its
 * own code from "11" to "17". initData runs after the fields are bound and hands all seven tiles
 * to the base class's click setup, so their taps reach onClick.
 */
package com.talvatra.hfszbjx.ui.fragment;

import android.view.View;

import butterknife.BindView;

import com.base.widget.RatioFrameLayout;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.aop.SingleClick;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.base.TitleBarFragment;
import com.talvatra.hfszbjx.ui.activity.PdfResourcesActivity;
import com.talvatra.hfszbjx.widget.titlbar.TitleBar;

public class CertificateFragment extends TitleBarFragment<MActivity> {
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    @BindView(R.id.fl_nlnz)
    RatioFrameLayout fl_nlnz;
    @BindView(R.id.fl_jzhl)
    RatioFrameLayout fl_jzhl;

    @BindView(R.id.fl_jzgs)
    RatioFrameLayout fl_jzgs;
    @BindView(R.id.fl_mfrz)
    RatioFrameLayout fl_mfrz;


    @BindView(R.id.fl_yjxs)
    RatioFrameLayout fl_yjxs;
    @BindView(R.id.fl_cjcx)
    RatioFrameLayout fl_cjcx;

    @BindView(R.id.fl_sgcx)
    RatioFrameLayout fl_sgcx;

    public static CertificateFragment newInstance() {
        return new CertificateFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_certificate;
    }

    @Override
    protected void initData() {
        // Only these seven views are registered; the title bar gets no handler here.
        setOnClickListener(fl_nlnz, fl_jzhl, fl_jzgs, fl_mfrz, fl_yjxs,fl_cjcx,fl_sgcx);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Views are compared by identity with the bound fields, so any other view falls through
        // and does nothing.
        if (view == fl_nlnz) {
            PdfResourcesActivity.start(getContext(), "k5", "11");
        } else if (view == fl_jzhl) {
            PdfResourcesActivity.start(getContext(), "k5", "12");
        } else if (view == fl_jzgs) {
            PdfResourcesActivity.start(getContext(), "k5", "13");
        } else if (view == fl_mfrz) {
            PdfResourcesActivity.start(getContext(), "k5", "14");
        } else if (view == fl_yjxs) {
            PdfResourcesActivity.start(getContext(), "k5", "15");
        }else if (view == fl_cjcx) {
            PdfResourcesActivity.start(getContext(), "k5", "16");
        }else if (view == fl_sgcx) {
            PdfResourcesActivity.start(getContext(), "k5", "17");
        }
    }
}
