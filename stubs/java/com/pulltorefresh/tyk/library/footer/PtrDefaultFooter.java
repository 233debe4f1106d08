// Stand-in for the PtrDefRecyclerView pull-to-refresh library (com.pulltorefresh.tyk), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.pulltorefresh.tyk.library.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Load-more footer: a line of text for the loading, no-more and failed states.
 */
public class PtrDefaultFooter extends TextView {

    public PtrDefaultFooter(Context context) {
        this(context, null);
    }

    public PtrDefaultFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void onLoading() {
        setText("正在加载…");
    }

    public void onNoMore() {
        setText("没有更多了");
    }

    public void onFailed() {
        setText("加载失败，点击重试");
    }
}
