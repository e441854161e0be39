/*
 * Binds and clears FeedbackResultActivity's single tv_back field, searching the decor view when no
 * source view is given.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;

public class FeedbackResultActivity_ViewBinding implements Unbinder {
  private FeedbackResultActivity target;

  public FeedbackResultActivity_ViewBinding(FeedbackResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackResultActivity_ViewBinding(FeedbackResultActivity target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackResultActivity target = this.target;
    // A second unbind throws, since the first call nulls target before clearing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
  }
}
