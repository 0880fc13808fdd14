/*
 * Connects the home tab fragment to its views through the ButterKnife Unbinder contract. The
 * constructor finds four views by id under the given root view and writes them into the fragment's
 * fields. unbind later sets those fields and the stored target to null, so it must follow the
 * constructor and may run only once.
 */
package com.telnenia.baisequality.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.CustomListView;
import com.telnenia.baisequality.widget.ToolBarView;
import com.youth.banner.Banner;

public class TabHomeFragment_ViewBinding implements Unbinder {
  private TabHomeFragment target;

  @UiThread
  public TabHomeFragment_ViewBinding(TabHomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.svNewsList = Utils.findRequiredViewAsType(source, R.id.svNewsList, "field 'svNewsList'", PullToRefreshScrollView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", CustomListView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call fail at the null check above
    // instead of silently doing nothing.
    this.target = null;

    target.toolbar = null;
    target.svNewsList = null;
    target.listView = null;
    target.banner = null;
  }
}
