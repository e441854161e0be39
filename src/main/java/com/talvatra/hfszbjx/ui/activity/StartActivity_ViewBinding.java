/*
 * Binds a StartActivity to its layout by checking that the root view holds the fl_content
 * FrameLayout, and drops the activity reference on unbind.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.talvatra.hfszbjx.R;

import java.util.Objects;

public class StartActivity_ViewBinding implements Unbinder {
    public StartActivity target;

    public StartActivity_ViewBinding(StartActivity startActivity, View view) {
        this.target = startActivity;
        // Throws if the root view has no view with this id, so a mismatched layout fails at bind
        // time.
        Utils.findRequiredViewAsType(view, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
        Objects.requireNonNull(startActivity);
    }

    @Override
    public void unbind() {
        // A second unbind finds target already null and throws.
        if (this.target != null) {
            this.target = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
