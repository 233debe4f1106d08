// Stand-in for MaterialRefreshLayout (com.cjj), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.cjj;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh around one content child, on top of SwipeRefreshLayout:
 * <ul>
 * <li>pulling down at the top shows the spinner and calls the listener's onRefresh; the spinner
 * stays until finishRefresh() (or f(), finishLoading()); setRefresh(boolean) only shows or hides
 * it;</li>
 * <li>with load-more on (setLoadMore(true)), dragging up when the content cannot scroll further
 * down, or autoRefreshLoadMore() (a()), calls the listener's onRefreshLoadMore once, until
 * finishLoadMore() (or finishRefreshLoadMore(), g(), finishLoading()).</li>
 * </ul>
 */
public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private MaterialRefreshListener listener;
    private boolean loadMoreEnabled;
    private boolean loadingMore;
    private float downY;
    private final int touchSlop;
    /** Children added by SwipeRefreshLayout itself (its spinner), before the content. */
    private final int ownChildCount;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownChildCount = getChildCount();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMoreEnabled = loadMore;
    }

    /**
     * Shows or hides the refresh spinner without calling the listener.
     */
    public void setRefresh(boolean refresh) {
        setRefreshing(refresh);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /** finishRefresh */
    public void f() {
        finishRefresh();
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void finishRefreshLoadMore() {
        finishLoadMore();
    }

    /** finishRefreshLoadMore */
    public void g() {
        finishRefreshLoadMore();
    }

    /**
     * Ends both a refresh and a load-more.
     */
    public void finishLoading() {
        finishRefresh();
        finishLoadMore();
    }

    /**
     * Starts a load-more from code (when load-more is on and none is running).
     */
    public void autoRefreshLoadMore() {
        startLoadMore();
    }

    /** autoRefreshLoadMore */
    public void a() {
        autoRefreshLoadMore();
    }

    private void startLoadMore() {
        if (!loadMoreEnabled || loadingMore || isRefreshing()) {
            return;
        }
        // No footer progress view appears here while loading more, only this flag changes.
        // MaterialRefreshLayout shows a footer at the bottom until finishRefreshLoadMore.
        loadingMore = true;
        if (listener != null) {
            listener.onRefreshLoadMore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View content = getChildCount() > ownChildCount ? getChildAt(ownChildCount) : null;
                if (content != null && downY - ev.getY() > touchSlop && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
