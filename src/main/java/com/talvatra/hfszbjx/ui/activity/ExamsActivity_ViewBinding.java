/*
 * ButterKnife binding for ExamsActivity: the constructor finds each of the nine bound views in the
 * source view and stores it in the matching activity field, and unbind clears them again.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.widget.WrapRecyclerView;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.widget.CircularProgressBar;

public class ExamsActivity_ViewBinding implements Unbinder {
    private ExamsActivity target;

    public ExamsActivity_ViewBinding(ExamsActivity target) {
        // Uses the activity's decor view as the lookup root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if its id is absent from the source hierarchy or the view found has
     * another type; the quoted field name goes into that error message, which points to the broken
     * binding.
     */
    public ExamsActivity_ViewBinding(ExamsActivity target, View source) {
        this.target = target;
        target.cp_bar = Utils.findRequiredViewAsType(source, R.id.cp_bar, "field 'cp_bar'", CircularProgressBar.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
        target.tv_eligible = Utils.findRequiredViewAsType(source, R.id.tv_eligible, "field 'tv_eligible'", TextView.class);
        target.tv_go_start = Utils.findRequiredViewAsType(source, R.id.tv_go_start, "field 'tv_go_start'", TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
        target.rv_item = Utils.findRequiredViewAsType(source, R.id.rv_item, "field 'rv_item'", WrapRecyclerView.class);
        target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ExamsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind fails the null check above and
        // throws IllegalStateException.
        this.target = null;
        // Nulls every field the constructor set, so the activity no longer holds references to
        // these views once unbinding is done.
        target.cp_bar = null;
        target.tv_progress = null;
        target.tv_tips = null;
        target.tv_score = null;
        target.tv_eligible = null;
        target.tv_go_start = null;
        target.tv_count = null;
        target.rv_item = null;
        target.mBannerContainer = null;
    }
}
