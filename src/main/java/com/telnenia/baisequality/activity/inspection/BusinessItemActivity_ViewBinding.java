/*
 * Connects BusinessItemActivity's toolbar, listView and view_no_data fields to the views with
 * those ids under a root view, which is the window's decor view unless one is given, and nulls
 * them on unbind.
 */
package com.telnenia.baisequality.activity.inspection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class BusinessItemActivity_ViewBinding implements Unbinder {
  private BusinessItemActivity target;

  @UiThread
  public BusinessItemActivity_ViewBinding(BusinessItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessItemActivity_ViewBinding(BusinessItemActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or, for the typed lookups,
    // belongs to a view of another class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    target.view_no_data = Utils.findRequiredView(source, R.id.view_no_data, "field 'view_no_data'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessItemActivity target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.view_no_data = null;
  }
}
