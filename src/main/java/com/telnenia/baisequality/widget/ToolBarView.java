/*
 * Compound title bar built from a layout. The constructor inflates view_toolbar into this
 * LinearLayout, keeps the back and title text views, and wires back to finish the hosting
 * Activity. Setters afterwards change the title text, add the launcher icon sized from the text,
 * or hide the back button.
 */
package com.telnenia.baisequality.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnenia.baisequality.R;

/**
 * 标题栏：左侧返回（关闭所在页面），中间标题
 */
public class ToolBarView extends LinearLayout {
    private final TextView tv_back;
    private final TextView tv_title;

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's children directly under this LinearLayout, so the
        // two findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        // The cast requires the view's context to be an Activity; any other context throws
        // ClassCastException when back is tapped.
        tv_back.setOnClickListener(v -> ((Activity) getContext()).finish());
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 标题左侧显示应用图标（清单中的 ic_launcher）
     */
    public void setTitleDrawable() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_launcher);
        // For example, 40 px text gives a 52 px square icon and 17 px padding.
        int size = (int) (tv_title.getTextSize() * 1.3f);
        // setCompoundDrawables draws nothing unless the bounds are set first.
        drawable.setBounds(0, 0, size, size);
        tv_title.setCompoundDrawables(drawable, null, null, null);
        tv_title.setCompoundDrawablePadding(size / 3);
    }

    public void setBackGone() {
        // GONE also frees the space, so the title can use the whole width.
        tv_back.setVisibility(View.GONE);
    }
}
