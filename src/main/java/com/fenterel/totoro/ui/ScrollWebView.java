/*
 * A WebView that forwards every scroll change to one optional listener after the normal WebView
 * handling has run.
 */
package com.fenterel.totoro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 封装WebView，添加ScrollListener，以监听其滚动事件
 */
public class ScrollWebView extends WebView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrolled(int x, int y, int oldX, int oldY);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener receives the new left/top offsets and the previous ones; with no listener
        // set, only the WebView's own handling runs.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setScrollInterface(ScrollListener listener) {
        this.scrollListener = listener;
    }
}
