/*
 * Holds the help screen's web view and url; it loads the url into the view and opens the
 * apply-create screen on request.
 */
package com.fenterel.totoro.activity.guild;

import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class GuildInfoActivity extends BaseAnnoActovity {

    WebView webView;

    void openApplyCreate(){
        ApplyCreateActivity_.intentBuilder(this).start();
    }

    String url;

    void loadIntroduction(){
        webView.loadUrl(url);
        WebViewUtils.setupWebView(webView);
    }
}
