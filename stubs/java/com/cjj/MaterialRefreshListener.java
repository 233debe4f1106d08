// Stand-in for MaterialRefreshLayout (com.cjj), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.cjj;

/**
 * Refresh callbacks. The layout calls onRefresh for a refresh and onRefreshLoadMore for a
 * load-more; by default onRefresh goes on to a() and onRefreshLoadMore to onLoadMore and then b(),
 * so a subclass may implement any one of the names for each event.
 */
public abstract class MaterialRefreshListener {

    public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
        a(materialRefreshLayout);
    }

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        onLoadMore(materialRefreshLayout);
    }

    public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
        b(materialRefreshLayout);
    }

    /** onRefresh */
    public void a(MaterialRefreshLayout materialRefreshLayout) {
    }

    /** onRefreshLoadMore */
    public void b(MaterialRefreshLayout materialRefreshLayout) {
    }
}
