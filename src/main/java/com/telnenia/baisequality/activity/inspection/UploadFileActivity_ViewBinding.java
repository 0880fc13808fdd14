/*
 * Connects UploadFileActivity's view fields to the views with matching ids in its layout, and
 * sends clicks on the type selector, submit and select views to the activity's onClick. unbind
 * removes the listeners and the references again, and each binding can be cleared only once.
 */
package com.telnenia.baisequality.activity.inspection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;

public class UploadFileActivity_ViewBinding implements Unbinder {
    private UploadFileActivity target;



    /**
     * These hold the clickable views so that unbind can take their listeners off.
     */
    private View view2131230931;

    private View view2131231221;

    private View view2131231217;

    @UiThread
    public UploadFileActivity_ViewBinding(UploadFileActivity target) {
        // Looks views up from the window's decor view, so the activity's layout must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadFileActivity_ViewBinding(final UploadFileActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing or the view has another type, so a
        // layout mismatch fails here and not later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
        // layout_select is both a field and a click target, which is why it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.layout_select, "field 'layout_select' and method 'onClick'");
        target.layout_select = Utils.castView(view, R.id.layout_select, "field 'layout_select'", LinearLayout.class);
        view2131230931 = view;
        // The debouncing listener drops a repeated click that comes before the first one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_column = Utils.findRequiredViewAsType(source, R.id.tv_column, "field 'tv_column'", TextView.class);
        // tv_submit and tv_select are only click targets, and neither is stored in the activity.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
        view2131231221 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select, "method 'onClick'");
        view2131231217 = view;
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
        UploadFileActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.et_context = null;
        target.layout_select = null;
        target.tv_column = null;

        // Removing the listener stops later clicks from reaching an activity whose fields are now
        // null.
        view2131230931.setOnClickListener(null);
        this.view2131230931 = null;

        view2131231221.setOnClickListener(null);
        this.view2131231221 = null;

        view2131231217.setOnClickListener(null);
        this.view2131231217 = null;
    }
}
