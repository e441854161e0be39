/*
 * Fills HomeFragment's three view fields from the inflated layout and clears them again. Each
 * lookup fails if the id is absent or the view has another type. unbind nulls the fields once and
 * throws on a second call.
 */
package com.talvatra.hfszbjx.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.rv_home_navigation, "field 'mNavigationView'", RecyclerView.class);
    target.rl_about = Utils.findRequiredViewAsType(source, R.id.rl_about, "field 'rl_about'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.mViewPager = null;
    target.mNavigationView = null;
    target.rl_about = null;
  }
}
