/*
 * Connects MyBusinessDetailActivity's toolbar, nine text fields and attachment list to the views
 * in its layout through ButterKnife. The constructors fill every bound field by id, either from a
 * given root view or from the window's decor view. unbind nulls the same fields so the binding no
 * longer holds the activity's views. One binding object serves one activity and can be unbound
 * only once.
 */
package com.telnenia.baisequality.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class MyBusinessDetailActivity_ViewBinding implements Unbinder {
  private MyBusinessDetailActivity target;

  @UiThread
  public MyBusinessDetailActivity_ViewBinding(MyBusinessDetailActivity target) {
    // Searching the decor view needs the content layout already set, or every required lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBusinessDetailActivity_ViewBinding(MyBusinessDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field if the id is absent
    // or the view has another class. A layout change that drops or retypes one of these ids
    // therefore fails here rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_business = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tv_business'", TextView.class);
    target.tv_businessType = Utils.findRequiredViewAsType(source, R.id.tv_businessType, "field 'tv_businessType'", TextView.class);
    target.tv_beizu = Utils.findRequiredViewAsType(source, R.id.tv_beizu, "field 'tv_beizu'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_fankui = Utils.findRequiredViewAsType(source, R.id.tv_fankui, "field 'tv_fankui'", TextView.class);
    target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBusinessDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeat call stop at the check above.
    this.target = null;

    // Nulling each field lets the activity's views be released even while this binding object is
    // still referenced.
    target.toolbar = null;
    target.tv_name = null;
    target.tv_address = null;
    target.tv_business = null;
    target.tv_businessType = null;
    target.tv_beizu = null;
    target.tv_time = null;
    target.tv_fankui = null;
    target.tv_result = null;
    target.tv_status = null;
    target.listView = null;
  }
}
