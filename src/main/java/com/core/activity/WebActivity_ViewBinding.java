/*
 * Binds WebActivity's views with ButterKnife. The constructor puts web_view into target.webView
 * and sends debounced back_iv clicks to backClick. unbind clears both and may run only once.
 */
package com.core.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View backIv;

  public WebActivity_ViewBinding(WebActivity target) {
    // The window's decor view is the search root, so both ids must be inside the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'backClick'");
    backIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    backIv.setOnClickListener(null);
    backIv = null;
  }
}
