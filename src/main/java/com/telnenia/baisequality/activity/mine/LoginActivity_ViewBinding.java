/*
 * Connects LoginActivity's fields and click handler to its layout, and disconnects them in unbind.
 * The login view is both stored in tvLogin and given a click listener; the agreement and policy
 * views get only listeners. Each listener passes the clicked view to target.onClick, which
 * switches on its id.
 */
package com.telnenia.baisequality.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131231200;

  private View view2131231164;

  private View view2131231213;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the activity's whole window decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the layout has no view of that id or type, instead of
    // leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    // tv_login is looked up once and cast to TextView, so the same view fills tvLogin and receives
    // the listener.
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // Kept in view2131231200 so unbind can detach the listener.
    view2131231200 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not start two
    // logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.ueser_name, "field 'etUserName'", EditText.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.ueser_pawd, "field 'etUserPwd'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onClick'");
    view2131231164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
    view2131231213 = view;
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
    LoginActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvLogin = null;
    target.etUserName = null;
    target.etUserPwd = null;
    target.checkbox = null;

    // Listeners are removed from the kept views so they stop calling into the activity after
    // unbind.
    view2131231200.setOnClickListener(null);
    view2131231200 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
    view2131231213.setOnClickListener(null);
    view2131231213 = null;
  }
}
