/*
 * ButterKnife binder for PdfResourcesActivity. It finds the PDF viewer and the title bar by id,
 * assigns them to the activity's fields, and sets both to null on unbind.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvatra.hfszbjx.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.talvatra.hfszbjx.widget.titlbar.TitleBar;

public class PdfResourcesActivity_ViewBinding implements Unbinder {
  private PdfResourcesActivity target;

  public PdfResourcesActivity_ViewBinding(PdfResourcesActivity target) {
    // Searches from the window's decor view, so the ids may sit anywhere in the layout.
    this(target, target.getWindow().getDecorView());
  }

  public PdfResourcesActivity_ViewBinding(PdfResourcesActivity target, View source) {
    this.target = target;

    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pd_view, "field 'pdfView'", PDFView.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    PdfResourcesActivity target = this.target;
    // unbind may run once only; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.titlebar = null;
  }
}
