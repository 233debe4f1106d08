// Stand-in for the PtrDefRecyclerView pull-to-refresh library (com.pulltorefresh.tyk), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.pulltorefresh.tyk.library.listener;

public interface OnLoadListener {

    void onLoad();
}
