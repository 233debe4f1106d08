// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.aspsine.swipetoloadlayout;

/**
 * OnRefreshListener: b_() is onRefresh.
 */
public interface b {

    void b_();
}
