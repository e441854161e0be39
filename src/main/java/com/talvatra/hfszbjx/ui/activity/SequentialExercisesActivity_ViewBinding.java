/*
 * Binds SequentialExercisesActivity's ten view fields to views in its layout and releases them
 * again. The two-argument constructor looks up each field by its R.id inside a source view and
 * assigns it, and unbind clears the same fields. The ids here must match the BindView annotations
 * on the Activity.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.widget.CircularProgressBar;
import com.talvatra.hfszbjx.widget.RoundedProgressBar;

public class SequentialExercisesActivity_ViewBinding implements Unbinder {
    private SequentialExercisesActivity target;

    public SequentialExercisesActivity_ViewBinding(SequentialExercisesActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SequentialExercisesActivity_ViewBinding(SequentialExercisesActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not
        // of the given class, so a layout mismatch fails at bind time rather than as a later null.
        target.cp_bar = Utils.findRequiredViewAsType(source, R.id.cp_bar, "field 'cp_bar'", CircularProgressBar.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_wrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'tv_wrong'", TextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
        target.tv_zuoti = Utils.findRequiredViewAsType(source, R.id.tv_zuoti, "field 'tv_zuoti'", TextView.class);
        target.tv_kaoshi = Utils.findRequiredViewAsType(source, R.id.tv_kaoshi, "field 'tv_kaoshi'", TextView.class);
        target.tv_current_p = Utils.findRequiredViewAsType(source, R.id.tv_current_p, "field 'tv_current_p'", TextView.class);
        target.tv_total_p = Utils.findRequiredViewAsType(source, R.id.tv_total_p, "field 'tv_total_p'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RoundedProgressBar.class);
    }

    @Override
    public void unbind() {
        SequentialExercisesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind call throw instead of silently running
        // again.
        this.target = null;

        // Nulling the fields drops the Activity's references to its views.
        target.cp_bar = null;
        target.tv_progress = null;
        target.tv_time = null;
        target.tv_wrong = null;
        target.tv_total = null;
        target.tv_zuoti = null;
        target.tv_kaoshi = null;
        target.tv_current_p = null;
        target.tv_total_p = null;
        target.progressBar = null;
    }
}
