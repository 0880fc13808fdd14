/*
 * Fills MyConsultationDetailActivity's toolbar, tv_zixun and tv_huifu fields with views found by
 * id and nulls them on unbind. The one-argument constructor searches the window's decor view, and
 * the other takes any root view. A missing id or a view of another type makes the lookup throw,
 * and calling unbind twice throws IllegalStateException.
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

public class MyConsultationDetailActivity_ViewBinding implements Unbinder {
  private MyConsultationDetailActivity target;

  @UiThread
  public MyConsultationDetailActivity_ViewBinding(MyConsultationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyConsultationDetailActivity_ViewBinding(MyConsultationDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.tv_zixun = Utils.findRequiredViewAsType(source, R.id.tv_zixun, "field 'tv_zixun'", TextView.class);
    target.tv_huifu = Utils.findRequiredViewAsType(source, R.id.tv_huifu, "field 'tv_huifu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyConsultationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes the second-call check work.
    this.target = null;

    target.toolbar = null;
    target.tv_zixun = null;
    target.tv_huifu = null;
  }
}
