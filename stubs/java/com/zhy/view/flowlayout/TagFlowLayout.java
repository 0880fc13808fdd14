// Stand-in for the FlowLayout library's TagFlowLayout: a FlowLayout of the adapter's tag views that
// reports tag taps; while limited (the default) it shows at most two rows and tells whether tags overflowed.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private static final int LIMIT_ROWS = 2;
    private TagAdapter adapter;
    private OnTagClickListener listener;

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxRows = LIMIT_ROWS;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        showTags();
    }

    @SuppressWarnings("unchecked")
    void showTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            int position = i;
            tag.setOnClickListener(v -> {
                if (listener != null) listener.onTagClick(v, position, this);
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setLimit(boolean limit) {
        maxRows = limit ? LIMIT_ROWS : Integer.MAX_VALUE;
        requestLayout();
    }

    public boolean isLimit() {
        return maxRows == LIMIT_ROWS;
    }

    public boolean isOverFlow() {
        return overFlow;
    }
}
