/*
 * Binds the toolbar, pull-to-refresh list and empty-data view of an InspectionListActivity to its
 * fields, and clears them again. The one-argument constructor searches the activity's decor view,
 * and unbind() may be called only once.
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

public class InspectionListActivity_ViewBinding implements Unbinder {
  private InspectionListActivity target;

  @UiThread
  public InspectionListActivity_ViewBinding(InspectionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InspectionListActivity_ViewBinding(InspectionListActivity target, View source) {
    this.target = target;

    // Each lookup searches source by resource id and casts the view to the given type. The quoted
    // field name appears in the exception ButterKnife throws when the view is absent.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    target.view_no_data = Utils.findRequiredView(source, R.id.view_no_data, "field 'view_no_data'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.view_no_data = null;
  }
}
