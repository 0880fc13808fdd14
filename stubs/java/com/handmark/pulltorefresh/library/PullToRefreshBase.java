// Stand-in for the PullToRefresh library's PullToRefreshBase: a vertical LinearLayout holding the
// refreshable view between two hint rows. A drag down at the top (or up at the bottom) past a
// threshold starts a refresh, as the Mode allows, and calls the listener; onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Unlike the library's Mode, this one has no MANUAL_REFRESH_ONLY value.
     */
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    /** Set once the wrapper holds its own views; later children come from the layout. */
    protected boolean built;
    private final TextView header, footer;
    private final int slop, threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private float startY;
    private int pull; // 1 pulling down at the top, -1 pulling up at the bottom, 0 none
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = hint(context);
        footer = hint(context);
        refreshableView = createRefreshableView(context);
        addView(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
        built = true;
    }

    protected abstract T createRefreshableView(Context context);

    private TextView hint(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setPadding(0, threshold / 5, 0, threshold / 5);
        v.setTextColor(Color.GRAY);
        v.setVisibility(GONE);
        return v;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Both listeners are kept and listener2 wins when both are set, whereas the library's setters
     * each clear the other listener.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private int direction(float dy) {
        if (refreshing || Math.abs(dy) <= slop) return 0;
        if (dy > 0) {
            return (mode == Mode.BOTH || mode == Mode.PULL_FROM_START) && !refreshableView.canScrollVertically(-1) ? 1 : 0;
        }
        return (mode == Mode.BOTH || mode == Mode.PULL_FROM_END) && !refreshableView.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = e.getY();
            pull = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            pull = direction(e.getY() - startY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        float dy = e.getY() - startY;
        if (action == MotionEvent.ACTION_MOVE && pull == 0) pull = direction(dy);
        if (pull == 0) return true;
        boolean down = pull > 0, past = dy * pull >= threshold;
        TextView hint = down ? header : footer;
        if (action == MotionEvent.ACTION_MOVE) {
            hint.setText(past ? "松开刷新" : down ? "下拉刷新" : "上拉加载更多");
            hint.setVisibility(VISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pull = 0;
            if (!past || action == MotionEvent.ACTION_CANCEL) {
                hint.setVisibility(GONE);
                return true;
            }
            refreshing = true;
            hint.setText(down ? "正在刷新..." : "正在加载...");
            hint.setVisibility(VISIBLE);
            if (listener2 != null) {
                if (down) listener2.onPullDownToRefresh(this);
                else listener2.onPullUpToRefresh(this);
            } else if (listener != null) {
                listener.onRefresh(this);
            }
        }
        return true;
    }
}
