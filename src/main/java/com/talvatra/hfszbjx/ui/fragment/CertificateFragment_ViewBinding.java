/*
 * Connects CertificateFragment's title bar and seven tile fields to the views with matching ids
 * inside the source view, and clears them again in unbind. Each lookup requires the view to exist
 * and to have the stated type, and the quoted field name identifies the field when it does not.
 * unbind can run only once, because it clears target before nulling the fields.
 */
package com.talvatra.hfszbjx.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.base.widget.RatioFrameLayout;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.widget.titlbar.TitleBar;

public class CertificateFragment_ViewBinding implements Unbinder {
  private CertificateFragment target;

  public CertificateFragment_ViewBinding(CertificateFragment target, View source) {
    this.target = target;

    // Every field must be filled before the fragment's initData uses it.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.fl_nlnz = Utils.findRequiredViewAsType(source, R.id.fl_nlnz, "field 'fl_nlnz'", RatioFrameLayout.class);
    target.fl_jzhl = Utils.findRequiredViewAsType(source, R.id.fl_jzhl, "field 'fl_jzhl'", RatioFrameLayout.class);
    target.fl_jzgs = Utils.findRequiredViewAsType(source, R.id.fl_jzgs, "field 'fl_jzgs'", RatioFrameLayout.class);
    target.fl_mfrz = Utils.findRequiredViewAsType(source, R.id.fl_mfrz, "field 'fl_mfrz'", RatioFrameLayout.class);
    target.fl_yjxs = Utils.findRequiredViewAsType(source, R.id.fl_yjxs, "field 'fl_yjxs'", RatioFrameLayout.class);
    target.fl_cjcx = Utils.findRequiredViewAsType(source, R.id.fl_cjcx, "field 'fl_cjcx'", RatioFrameLayout.class);
    target.fl_sgcx = Utils.findRequiredViewAsType(source, R.id.fl_sgcx, "field 'fl_sgcx'", RatioFrameLayout.class);
  }

  @Override
  public void unbind() {
    CertificateFragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to its views.
    target.titlebar = null;
    target.fl_nlnz = null;
    target.fl_jzhl = null;
    target.fl_jzgs = null;
    target.fl_mfrz = null;
    target.fl_yjxs = null;
    target.fl_cjcx = null;
    target.fl_sgcx = null;
  }
}
