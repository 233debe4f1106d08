/*
 * Shows an ad's click URL in a web view under a titled action bar, and destroys the web view with
 * the screen. title, ad, webView and actionBar must all be set before loadAd runs.
 */
package com.fenterel.totoro.activity.area;

import com.fenterel.totoro.activity.base.BaseActivity;
import com.fenterel.totoro.data.net.model.XGAd;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.fenterel.totoro.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class XGWebActivity extends BaseActivity {

    String title;

    XGAd ad;

    WebView webView;

    CommonActionBar actionBar;

    void loadAd() {
        actionBar.setTitle(title);
        WebViewUtils.setupWebView(webView);
        webView.loadUrl(ad.clickUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so that teardown still works if the view was never bound.
        if (webView != null) {
            webView.destroy();
        }
    }
}
