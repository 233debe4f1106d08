/*
 * Shows a titled page in a WebView: once views are bound, setupWebView sets the title, configures
 * webView and loads url, and onDestroy releases the WebView.
 */
package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class JudgeNewStrategyActivity extends BaseAnnoActovity {

    // Views and extras are filled in by JudgeNewStrategyActivity_
    WhiteTitleView titleView;
    WebView webView;
    String title;
    String url;

    void setupWebView() {
        titleView.setTitle(title);
        WebViewUtils.setupWebView(webView);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Freed after the activity's own teardown, so the page is gone once the screen closes.
        webView.destroy();
    }
}
