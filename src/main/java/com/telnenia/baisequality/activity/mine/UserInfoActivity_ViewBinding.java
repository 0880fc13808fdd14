/*
 * Binds UserInfoActivity's toolbar and four text views from a root view, and unbind clears them
 * again. No click listeners are set, so unbind only nulls the fields and then throws on any later
 * call.
 */
package com.telnenia.baisequality.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Every lookup is required and typed, so a layout lacking one of these ids, or holding a view
    // of another type, fails during binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_EnterpriseLinkRen = Utils.findRequiredViewAsType(source, R.id.tv_EnterpriseLinkRen, "field 'tv_EnterpriseLinkRen'", TextView.class);
    target.tv_EnterpriseAddress = Utils.findRequiredViewAsType(source, R.id.tv_EnterpriseAddress, "field 'tv_EnterpriseAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first is what makes a repeated unbind throw.
    this.target = null;

    target.toolbar = null;
    target.tv_name = null;
    target.tv_nickname = null;
    target.tv_EnterpriseLinkRen = null;
    target.tv_EnterpriseAddress = null;
  }
}
