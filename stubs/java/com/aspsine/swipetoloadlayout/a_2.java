// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.aspsine.swipetoloadlayout;

/**
 * OnLoadMoreListener: b() is onLoadMore.
 */
public interface a_2 {

    void b();
}
