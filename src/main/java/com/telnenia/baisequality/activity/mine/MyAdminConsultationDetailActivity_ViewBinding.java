/*
 * Connects the activity's annotated fields and its onClick method to views in the inflated layout,
 * and undoes that in unbind. Each required view is found by id and cast to the field's type, and a
 * missing view fails with the quoted field name. Five clickable views also get a debouncing
 * listener that forwards to target.onClick. Those five views are kept in fields here, so unbind
 * can remove their listeners after it clears the activity's view fields.
 */
package com.telnenia.baisequality.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class MyAdminConsultationDetailActivity_ViewBinding implements Unbinder {
  private MyAdminConsultationDetailActivity target;

  private View layoutSelectDeptView;
  private View tvSubmitView;
  private View tvAdoptView;
  private View tvRefuseView;
  private View layoutSelectManView;

  @UiThread
  public MyAdminConsultationDetailActivity_ViewBinding(
      MyAdminConsultationDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAdminConsultationDetailActivity_ViewBinding(
      final MyAdminConsultationDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
    target.tv_zixun = Utils.findRequiredViewAsType(source, R.id.tv_zixun, "field 'tv_zixun'", TextView.class);
    target.tv_huifu = Utils.findRequiredViewAsType(source, R.id.tv_huifu, "field 'tv_huifu'", TextView.class);
    target.layout_dept = Utils.findRequiredViewAsType(source, R.id.layout_dept, "field 'layout_dept'", LinearLayout.class);
    // Found once and used both as the field value and as the click source.
    view = Utils.findRequiredView(source, R.id.layout_select_dept, "field 'layout_select_dept' and method 'onClick'");
    target.layout_select_dept = Utils.castView(view, R.id.layout_select_dept, "field 'layout_select_dept'", LinearLayout.class);
    // Kept here so unbind can detach the listener after the activity's own field has been cleared.
    layoutSelectDeptView = view;
    // DebouncingOnClickListener drops further clicks until a re-enable, which it posts to the main
    // thread, has run. This filters a rapid double tap that would otherwise start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tv_dept = Utils.findRequiredViewAsType(source, R.id.tv_dept, "field 'tv_dept'", TextView.class);
    target.tv_man = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tv_man'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_adopt, "field 'tv_adopt' and method 'onClick'");
    target.tv_adopt = Utils.castView(view, R.id.tv_adopt, "field 'tv_adopt'", TextView.class);
    tvAdoptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_refuse, "field 'tv_refuse' and method 'onClick'");
    target.tv_refuse = Utils.castView(view, R.id.tv_refuse, "field 'tv_refuse'", TextView.class);
    tvRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layout_reviewStage = Utils.findRequiredViewAsType(source, R.id.layout_reviewStage, "field 'layout_reviewStage'", LinearLayout.class);
    // layout_select_man has no field in the activity; it is bound only for its click listener.
    view = Utils.findRequiredView(source, R.id.layout_select_man, "method 'onClick'");
    layoutSelectManView = view;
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
    MyAdminConsultationDetailActivity target = this.target;
    // A second unbind fails here instead of touching bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_context = null;
    target.tv_zixun = null;
    target.tv_huifu = null;
    target.layout_dept = null;
    target.layout_select_dept = null;
    target.iv_arrow = null;
    target.tv_dept = null;
    target.tv_man = null;
    target.tv_submit = null;
    target.tv_adopt = null;
    target.tv_refuse = null;
    target.layout_reviewStage = null;

    // Removing the listeners stops these views from holding the activity through target.
    layoutSelectDeptView.setOnClickListener(null);
    layoutSelectDeptView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvAdoptView.setOnClickListener(null);
    tvAdoptView = null;
    tvRefuseView.setOnClickListener(null);
    tvRefuseView = null;
    layoutSelectManView.setOnClickListener(null);
    layoutSelectManView = null;
  }
}
