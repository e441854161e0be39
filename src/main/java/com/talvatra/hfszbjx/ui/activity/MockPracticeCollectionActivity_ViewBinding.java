/*
 * ButterKnife binder for MockPracticeCollectionActivity. The constructor finds each required view
 * by id under the source view, casts it to the declared type and stores it in the activity's field
 * of the same name. These include the countdown and question-number labels, the right and wrong
 * counters, banner views and an ad container. unbind clears the stored target first and then sets
 * every one of those fields to null, so the activity stops holding its view hierarchy.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;
import com.youth.banner.Banner;

public class MockPracticeCollectionActivity_ViewBinding implements Unbinder {
  private MockPracticeCollectionActivity target;

  public MockPracticeCollectionActivity_ViewBinding(MockPracticeCollectionActivity target) {
    // Binding against the decor view searches the whole window for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public MockPracticeCollectionActivity_ViewBinding(MockPracticeCollectionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or has another view type, so a layout
    // change that drops or retypes one of these views fails at bind time and not later.
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.tv_current_num = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'tv_current_num'", TextView.class);
    target.tv_total_num = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
    target.ll_end = Utils.findRequiredViewAsType(source, R.id.ll_end, "field 'll_end'", LinearLayout.class);
    target.ll_right_wrong = Utils.findRequiredViewAsType(source, R.id.ll_right_wrong, "field 'll_right_wrong'", LinearLayout.class);
    target.iv_sc = Utils.findRequiredViewAsType(source, R.id.iv_sc, "field 'iv_sc'", ImageView.class);
    target.tv_jj = Utils.findRequiredViewAsType(source, R.id.tv_jj, "field 'tv_jj'", TextView.class);
    target.tv_right_num = Utils.findRequiredViewAsType(source, R.id.tv_right_num, "field 'tv_right_num'", TextView.class);
    target.tv_wrong_num = Utils.findRequiredViewAsType(source, R.id.tv_wrong_num, "field 'tv_wrong_num'", TextView.class);
    target.mBannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'mBannerContainer'", FrameLayout.class);
    // banner_view is typed as the third-party Banner class, so the layout must declare that exact
    // widget for the cast to succeed.
    target.banner_view = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'banner_view'", Banner.class);
    target.ad_layout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'ad_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MockPracticeCollectionActivity target = this.target;
    // Guards against a double unbind: the target is read, checked and cleared before the fields
    // are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound; an added binding needs a matching
    // line here.
    target.rl_back = null;
    target.tv_countdown = null;
    target.tv_current_num = null;
    target.tv_total_num = null;
    target.ll_end = null;
    target.ll_right_wrong = null;
    target.iv_sc = null;
    target.tv_jj = null;
    target.tv_right_num = null;
    target.tv_wrong_num = null;
    target.mBannerContainer = null;
    target.banner_view = null;
    target.ad_layout = null;
  }
}
