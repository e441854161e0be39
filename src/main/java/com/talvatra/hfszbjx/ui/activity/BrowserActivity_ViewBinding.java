/*
 * ButterKnife binding for BrowserActivity: the constructor looks up the four bound views by id and
 * assigns them to the activity's fields, and unbind sets them back to null.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.widget.BrowserView;
import com.talvatra.hfszbjx.widget.StatusLayout;
import com.talvatra.hfszbjx.widget.titlbar.TitleBar;

public class BrowserActivity_ViewBinding implements Unbinder {
    private BrowserActivity target;

    public BrowserActivity_ViewBinding(BrowserActivity target) {
        // Uses the window's decor view as the lookup root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public BrowserActivity_ViewBinding(BrowserActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the hierarchy or the view has a
        // different type, and it names the quoted field in the message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
        target.mBrowserView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mBrowserView'", BrowserView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.statusLayout, "field 'statusLayout'", StatusLayout.class);
    }

    @Override
    public void unbind() {
        BrowserActivity target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleBar = null;
        target.mBrowserView = null;
        target.mProgressBar = null;
        target.statusLayout = null;
    }
}
