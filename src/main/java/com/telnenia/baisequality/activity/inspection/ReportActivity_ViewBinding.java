/*
 * Connects ReportActivity's toolbar, file list, text box and tip label to views, and routes clicks
 * on tv_submit and tv_select to its onClick, which tells them apart by view id. unbind() drops the
 * field references, removes both click listeners and may be called only once.
 */
package com.telnenia.baisequality.activity.inspection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  /**
   * The clickable views are kept here so unbind() can remove their listeners.
   */
  private View submitView;

  private View selectView;

  @UiThread
  public ReportActivity_ViewBinding(ReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // pass through the main loop is over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.et_context = null;
    target.tv_tip = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    submitView.setOnClickListener(null);
    submitView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
