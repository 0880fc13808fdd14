/*
 * Butterknife binding for MarketSupervisionFragment: the constructor finds the toolbar, grid and
 * pull-to-refresh scroll view by id in source and assigns them to the fragment, and unbind sets
 * those fields back to null.
 */
package com.telnenia.baisequality.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.SodukuGridView;
import com.telnenia.baisequality.widget.ToolBarView;

public class MarketSupervisionFragment_ViewBinding implements Unbinder {
  private MarketSupervisionFragment target;

  @UiThread
  public MarketSupervisionFragment_ViewBinding(MarketSupervisionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // string names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.sodukuGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'sodukuGridView'", SodukuGridView.class);
    target.svNewsList = Utils.findRequiredViewAsType(source, R.id.svNewsList, "field 'svNewsList'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketSupervisionFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.sodukuGridView = null;
    target.svNewsList = null;
  }
}
