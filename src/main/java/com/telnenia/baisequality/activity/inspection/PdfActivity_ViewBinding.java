/*
 * Connects PdfActivity's toolbar, pdfViewPager and llWrap fields to views found in the given root,
 * by default the window's decor view. unbind() nulls them so the activity holds no views
 * afterward.
 */
package com.telnenia.baisequality.activity.inspection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public class PdfActivity_ViewBinding implements Unbinder {
  private PdfActivity target;

  @UiThread
  public PdfActivity_ViewBinding(PdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfActivity_ViewBinding(PdfActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing from source or the view is not of the named class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.pdfViewPager = Utils.findRequiredViewAsType(source, R.id.pdfViewPager, "field 'pdfViewPager'", PDFViewPager.class);
    target.llWrap = Utils.findRequiredViewAsType(source, R.id.llWrap, "field 'llWrap'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfActivity target = this.target;
    // A second unbind() throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pdfViewPager = null;
    target.llWrap = null;
  }
}
