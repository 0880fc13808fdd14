/*
 * Binds MyAdminConsultationActivity's toolbar, list, no-data view and radio group from the layout,
 * and clears all four fields on unbind.
 */
package com.telnenia.baisequality.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class MyAdminConsultationActivity_ViewBinding implements Unbinder {
    private MyAdminConsultationActivity target;

    @UiThread
    public MyAdminConsultationActivity_ViewBinding(MyAdminConsultationActivity target) {
        // Looks the views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyAdminConsultationActivity_ViewBinding(MyAdminConsultationActivity target, View source) {
        this.target = target;

        // A missing id throws. A typed lookup also throws when the view is not of the named class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
        target.view_no_data = Utils.findRequiredView(source, R.id.view_no_data, "field 'view_no_data'");
        target.rg_quota = Utils.findRequiredViewAsType(source, R.id.rg_quota, "field 'rg_quota'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAdminConsultationActivity target = this.target;
        // A second unbind() throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.toolbar = null;
        target.listView = null;
        target.view_no_data = null;
        target.rg_quota = null;
    }
}
