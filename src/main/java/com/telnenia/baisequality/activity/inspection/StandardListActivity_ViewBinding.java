/*
 * Connects StandardListActivity to its layout by looking up seven views by id into the activity's
 * fields. It routes clicks on five of them (the arrow, search, clear-history and the two type
 * buttons) to the activity's single onClick. unbind reverses this once, clearing the fields and
 * the listeners, and a second call throws.
 */
package com.telnenia.baisequality.activity.inspection;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.widget.ToolBarView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class StandardListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private StandardListActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View view2131231216;
    private View view2131230898;
    private View view2131230803;
    private View view2131231049;
    private View view2131231048;

    @UiThread
    public StandardListActivity_ViewBinding(StandardListActivity target) {
        // Binds against the window's decor view, so every id is looked up in the whole activity
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StandardListActivity_ViewBinding(final StandardListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the field when the id is missing or
        // the view has another type, so layout mismatches show up at bind time.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ToolBarView.class);
        target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.fl_search_records, "field 'tagFlowLayout'", TagFlowLayout.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'editText'", EditText.class);
        target.mHistoryContent = Utils.findRequiredViewAsType(source, R.id.ll_history_content, "field 'mHistoryContent'", LinearLayout.class);
        // iv_arrow is both a bound field and a click source, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.iv_arrow, "field 'moreArrow' and method 'onClick'");
        target.moreArrow = Utils.castView(view, R.id.iv_arrow, "field 'moreArrow'", ImageView.class);
        view2131230898 = view;
        // Each listener is a DebouncingOnClickListener that drops a click following another too
        // quickly. All of them forward to the same onClick, where the view id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
        target.view_no_data = Utils.findRequiredView(source, R.id.view_no_data, "field 'view_no_data'");
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
        view2131231216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_all_records, "method 'onClick'");
        view2131230803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_guonei, "method 'onClick'");
        view2131231049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_guoji, "method 'onClick'");
        view2131231048 = view;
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
        StandardListActivity target = this.target;
        // Unbinding twice is treated as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tagFlowLayout = null;
        target.editText = null;
        target.mHistoryContent = null;
        target.moreArrow = null;
        target.listView = null;
        target.view_no_data = null;

        // Removing the listeners drops the views' references back to the activity.
        view2131230898.setOnClickListener(null);
        view2131230898 = null;
        view2131231216.setOnClickListener(null);
        view2131231216 = null;
        view2131230803.setOnClickListener(null);
        view2131230803 = null;
        view2131231049.setOnClickListener(null);
        view2131231049 = null;
        view2131231048.setOnClickListener(null);
        view2131231048 = null;
    }
}
