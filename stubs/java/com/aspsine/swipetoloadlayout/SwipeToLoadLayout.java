// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-down refresh and load-more around the child with the id "swipe_target" (the first child
 * when there is none): the other inflated children (the library's header and footer views) are hidden and
 * the refresh spinner of SwipeRefreshLayout is used instead. Pulling down calls the refresh
 * listener; the spinner stays until setRefreshing(false). When the target is a RecyclerView,
 * scrolling it to its end calls the load-more listener.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    private b refreshListener;
    private a_2 loadMoreListener;
    /** Children added by SwipeRefreshLayout itself (its spinner), before the inflated ones. */
    private int ownChildCount;

    public SwipeToLoadLayout(Context context) {
        super(context);
        init();
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ownChildCount = getChildCount();
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.b_();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int targetId = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        View target = targetId != 0 ? findViewById(targetId) : null;
        if (target != null && target.getParent() == this) {
            for (int k = ownChildCount; k < getChildCount(); k++) {
                View child = getChildAt(k);
                if (child != target) {
                    child.setVisibility(GONE);
                }
            }
            removeView(target);
            addView(target, ownChildCount);
        }
        target = getChildCount() > ownChildCount ? getChildAt(ownChildCount) : null;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // This fires on every further downward scroll at the end. The library instead
                    // waits for a pull-up and keeps a loading-more state until
                    // setLoadingMore(false).
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && loadMoreListener != null && !isRefreshing()) {
                        loadMoreListener.b();
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(b listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(a_2 listener) {
        this.loadMoreListener = listener;
    }
}
