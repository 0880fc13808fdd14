/*
 * Binds QTServiceTeamActivity's toolbar, pull-to-refresh list and empty-data view by id, and
 * unbind() clears them. The activity's fields are usable only between these two calls.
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

public class QTServiceTeamActivity_ViewBinding implements Unbinder {
  private QTServiceTeamActivity target;

  @UiThread
  public QTServiceTeamActivity_ViewBinding(QTServiceTeamActivity target) {
    // Without an explicit root the decor view is searched, which covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QTServiceTeamActivity_ViewBinding(QTServiceTeamActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    // view_no_data needs no cast, so only its presence is checked.
    target.view_no_data = Utils.findRequiredView(source, R.id.view_no_data, "field 'view_no_data'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QTServiceTeamActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
    target.view_no_data = null;
  }
}
