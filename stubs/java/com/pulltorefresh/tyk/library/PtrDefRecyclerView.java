// Stand-in for the PtrDefRecyclerView pull-to-refresh library (com.pulltorefresh.tyk), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.pulltorefresh.tyk.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pulltorefresh.tyk.library.footer.PtrDefaultFooter;
import com.pulltorefresh.tyk.library.listener.OnLoadListener;
import com.pulltorefresh.tyk.library.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull-down refresh and load-more.
 * <ul>
 * <li>Refresh starts when the list is pulled down at its top, or from code with h(); the header
 * view (if any) shows until refreshComplete()/i().</li>
 * <li>Once load-more is enabled (enableLoadMore()/b()), scrolling to the end of the list starts a
 * load: the footer shows its loading state until loadMoreComplete()/j(), setNoMore()/f() (no more
 * loads until resetLoadMore()/e()) or loadMoreFailed()/g() (tapping the footer retries).</li>
 * </ul>
 */
public class PtrDefRecyclerView extends LinearLayout {

    private final FrameLayout headerContainer;
    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout footerContainer;
    private View headerView;
    private View footerView;
    private final List<Runnable> refreshListeners = new ArrayList<>();
    private final List<Runnable> loadListeners = new ArrayList<>();
    private boolean refreshing;
    private boolean loading;
    private boolean loadMoreEnabled;
    private boolean noMore;
    private boolean loadFailed;

    public PtrDefRecyclerView(Context context) {
        this(context, null);
    }

    public PtrDefRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        headerContainer.setVisibility(GONE);
        addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipeLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footerContainer = new FrameLayout(context);
        footerContainer.setVisibility(GONE);
        footerContainer.setOnClickListener(v -> {
            if (loadFailed) {
                startLoad();
            }
        });
        addView(footerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        swipeLayout.setOnRefreshListener(this::startRefresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    startLoad();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * The view shown above the list while refreshing (instead of the default spinner).
     */
    public void setHeaderView(View header) {
        headerContainer.removeAllViews();
        headerView = header;
        if (header != null) {
            headerContainer.addView(header);
        }
    }

    /**
     * The view shown below the list while loading more, after the last page and after a failure.
     */
    public void setFooterView(View footer) {
        footerContainer.removeAllViews();
        footerView = footer;
        if (footer != null) {
            footerContainer.addView(footer);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListeners.clear();
        refreshListeners.add(listener::onRefresh);
    }

    public void setOnRefreshListener(com.pulltorefresh.tyk.library.b.b listener) {
        refreshListeners.clear();
        refreshListeners.add(listener::a);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListeners.clear();
        loadListeners.add(listener::onLoad);
    }

    public void setOnLoadListener(com.pulltorefresh.tyk.library.b.a_2 listener) {
        loadListeners.clear();
        loadListeners.add(listener::a);
    }

    /** autoRefresh: starts a refresh as if the list had been pulled down. */
    public void h() {
        startRefresh();
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (headerView != null) {
            swipeLayout.setRefreshing(false);
            headerContainer.setVisibility(VISIBLE);
        } else {
            swipeLayout.setRefreshing(true);
        }
        for (Runnable listener : new ArrayList<>(refreshListeners)) {
            listener.run();
        }
    }

    private void startLoad() {
        if (!loadMoreEnabled || loading || noMore || refreshing) {
            return;
        }
        loading = true;
        loadFailed = false;
        if (footerView instanceof PtrDefaultFooter) {
            ((PtrDefaultFooter) footerView).onLoading();
        }
        footerContainer.setVisibility(footerView == null ? GONE : VISIBLE);
        for (Runnable listener : new ArrayList<>(loadListeners)) {
            listener.run();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        swipeLayout.setRefreshing(false);
        headerContainer.setVisibility(GONE);
    }

    /** refreshComplete */
    public void i() {
        refreshComplete();
    }

    public void loadMoreComplete() {
        loading = false;
        if (!noMore && !loadFailed) {
            footerContainer.setVisibility(GONE);
        }
    }

    /** loadMoreComplete */
    public void j() {
        loadMoreComplete();
    }

    public void resetLoadMore() {
        noMore = false;
        loadFailed = false;
        if (!loading) {
            footerContainer.setVisibility(GONE);
        }
    }

    /** resetLoadMore */
    public void e() {
        resetLoadMore();
    }

    public void setNoMore() {
        loading = false;
        noMore = true;
        if (footerView instanceof PtrDefaultFooter) {
            ((PtrDefaultFooter) footerView).onNoMore();
        }
        footerContainer.setVisibility(footerView == null ? GONE : VISIBLE);
    }

    /** setNoMore */
    public void f() {
        setNoMore();
    }

    public void loadMoreFailed() {
        loading = false;
        loadFailed = true;
        if (footerView instanceof PtrDefaultFooter) {
            ((PtrDefaultFooter) footerView).onFailed();
        }
        footerContainer.setVisibility(footerView == null ? GONE : VISIBLE);
    }

    /** loadMoreFailed */
    public void g() {
        loadMoreFailed();
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    /** enableLoadMore */
    public void b() {
        enableLoadMore();
    }
}
