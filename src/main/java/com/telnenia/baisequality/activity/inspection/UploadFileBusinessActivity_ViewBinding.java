/*
 * Connects UploadFileBusinessActivity's fields and click handler to its layout. The constructor
 * looks up the toolbar, list and text field by id and sends clicks on the submit and select views
 * to target.onClick. unbind undoes all of this and may run only once.
 */
package com.telnenia.baisequality.activity.inspection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class UploadFileBusinessActivity_ViewBinding implements Unbinder {
  private UploadFileBusinessActivity target;

  private View view2131231221;

  private View view2131231217;

  @UiThread
  public UploadFileBusinessActivity_ViewBinding(UploadFileBusinessActivity target) {
    // The one-argument form searches the activity's whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadFileBusinessActivity_ViewBinding(final UploadFileBusinessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the layout has no view of that id or type, instead of
    // leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    // The clicked view is kept in view2131231221 so unbind can detach its listener.
    view2131231221 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
    view2131231217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFileBusinessActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.et_context = null;

    view2131231221.setOnClickListener(null);
    view2131231221 = null;
    view2131231217.setOnClickListener(null);
    view2131231217 = null;
  }
}
