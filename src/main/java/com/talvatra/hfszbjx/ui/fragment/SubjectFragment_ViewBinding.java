/*
 * Wires fourteen views from an inflated layout into fields of a SubjectFragment and later releases
 * them. The constructor looks up each id under the given root view and casts it to the field's
 * declared type, so binding happens once for that view hierarchy. unbind nulls each of those
 * fields and the stored target, and a second unbind call throws. Construct it before the fields
 * are used and call unbind at most once.
 */
package com.talvatra.hfszbjx.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;

public class SubjectFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment; it becomes null once unbinding has run, which is
     * how a repeated call is detected.
     */
    private SubjectFragment target;

    /**
     * Each lookup is required: Butter Knife's findRequiredViewAsType throws if an id is absent
     * under view or has another type, naming the field in its message, so the layout must contain
     * all fourteen ids.
     */
    public SubjectFragment_ViewBinding(SubjectFragment target, View view) {
        this.target = target;
        target.rl_sxlx = Utils.findRequiredViewAsType(view, R.id.rl_sxlx, "field 'rl_sxlx'", RelativeLayout.class);
        target.rl_mlks = Utils.findRequiredViewAsType(view, R.id.rl_mlks, "field 'rl_mlks'", RelativeLayout.class);
        target.cv_study = Utils.findRequiredViewAsType(view, R.id.cv_study, "field 'cv_study'", CardView.class);
        target.cv_yctj = Utils.findRequiredViewAsType(view, R.id.cv_yctj, "field 'cv_yctj'", CardView.class);
        target.cv_sjjq = Utils.findRequiredViewAsType(view, R.id.cv_sjjq, "field 'cv_sjjq'", CardView.class);
        target.cv_xgjq = Utils.findRequiredViewAsType(view, R.id.cv_xgjq, "field 'cv_xgjq'", CardView.class);
        target.cv_ywsxzx = Utils.findRequiredViewAsType(view, R.id.cv_ywsxzx, "field 'cv_ywsxzx'", CardView.class);
        target.cv_wdsc = Utils.findRequiredViewAsType(view, R.id.cv_wdsc, "field 'cv_wdsc'", CardView.class);
        target.tv_sxlx = Utils.findRequiredViewAsType(view, R.id.tv_sxlx, "field 'tv_sxlx'", TextView.class);
        target.tv_zql = Utils.findRequiredViewAsType(view, R.id.tv_zql, "field 'tv_zql'", TextView.class);
        target.tv_hgcs = Utils.findRequiredViewAsType(view, R.id.tv_hgcs, "field 'tv_hgcs'", TextView.class);
        target.tv_hgl = Utils.findRequiredViewAsType(view, R.id.tv_hgl, "field 'tv_hgl'", TextView.class);
        target.tv_yzts = Utils.findRequiredViewAsType(view, R.id.tv_yzts, "field 'tv_yzts'", TextView.class);
        target.tv_high = Utils.findRequiredViewAsType(view, R.id.tv_high, "field 'tv_high'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so the fragment's fields can still be nulled after this.target is
        // cleared below.
        SubjectFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields makes any later unbind fail at the null check
        // above.
        this.target = null;
        // Dropping the view references lets the discarded view hierarchy be collected while the
        // fragment instance stays alive.
        target.rl_sxlx = null;
        target.rl_mlks = null;
        target.cv_study = null;
        target.cv_yctj = null;
        target.cv_sjjq = null;
        target.cv_xgjq = null;
        target.cv_ywsxzx = null;
        target.cv_wdsc = null;
        target.tv_sxlx = null;
        target.tv_zql = null;
        target.tv_hgcs = null;
        target.tv_hgl = null;
        target.tv_yzts = null;
        target.tv_high = null;
    }
}
