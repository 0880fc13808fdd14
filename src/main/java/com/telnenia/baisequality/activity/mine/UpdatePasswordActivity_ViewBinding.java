/*
 * Connects UpdatePasswordActivity to its layout. The constructor looks up each view by id, stores
 * it in the activity's fields, and installs click listeners that all send clicks to the activity's
 * onClick. unbind reverses this by clearing the fields and removing the listeners, so the activity
 * no longer holds the views; it may be called only once.
 */
package com.telnenia.baisequality.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  /**
   * Kept only so that unbind can remove the click listeners from these views.
   */
  private View btnEyesView;
  private View btnEyes1View;
  private View btnEyes2View;
  private View tvConfirmView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // With no explicit root given, views are searched for in the whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final UpdatePasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails at bind time instead
    // of leaving a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.et_oldpwd = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'et_oldpwd'", EditText.class);
    target.et_newpwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'et_newpwd'", EditText.class);
    target.et_confirmpwd = Utils.findRequiredViewAsType(source, R.id.et_confirmpwd, "field 'et_confirmpwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_eyes, "field 'btn_eyes' and method 'onClick'");
    target.btn_eyes = Utils.castView(view, R.id.btn_eyes, "field 'btn_eyes'", Button.class);
    btnEyesView = view;
    // Clicks reach the activity's single onClick, which tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eyes1, "field 'btn_eyes1' and method 'onClick'");
    target.btn_eyes1 = Utils.castView(view, R.id.btn_eyes1, "field 'btn_eyes1'", Button.class);
    btnEyes1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eyes2, "field 'btn_eyes2' and method 'onClick'");
    target.btn_eyes2 = Utils.castView(view, R.id.btn_eyes2, "field 'btn_eyes2'", Button.class);
    btnEyes2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm view has no field in the activity; it is held only here so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_oldpwd = null;
    target.et_newpwd = null;
    target.et_confirmpwd = null;
    target.btn_eyes = null;
    target.btn_eyes1 = null;
    target.btn_eyes2 = null;

    // Removing the listeners drops the views' references to the activity.
    btnEyesView.setOnClickListener(null);
    btnEyesView = null;
    btnEyes1View.setOnClickListener(null);
    btnEyes1View = null;
    btnEyes2View.setOnClickListener(null);
    btnEyes2View = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
