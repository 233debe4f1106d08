/*
 * Shows a web page in the fragment's WebView and lets that page call back into the app. afterViews
 * loads the discover URL already held in AppConfig. When that URL is empty, afterViews requests
 * the config and hands the response to DiscoveryResponseAction, and loadDiscoverPage then picks
 * the page from the config result. The WebView runs with JavaScript enabled and exposes a bridge
 * object named android, through which the page can trigger ad actions and read the app's version
 * code.
 */
package com.fenterel.totoro.fragment.main;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.fenterel.base.utils.AppInfo;
import com.fenterel.totoro.config.AppConfig;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BroadcastAdItem;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.fragment.base.ImmerseFragment;

public class DiscoveryFragment extends ImmerseFragment {

    WebView webView;

    void afterViews() {
        if (TextUtils.isEmpty(AppConfig.discoverUrl)) {
            SubscriptionHelper.subscribeSimple(ApiRequests.fetchConfig(), DiscoveryResponseAction.create(this));
        } else {
            webView.loadUrl(AppConfig.discoverUrl);
        }
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Caching is off, so each load fetches the page again instead of reusing a stored copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API level 11; pinch zoom stays enabled while the
        // on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page scripts reach DiscoveryJsBridge as window.android, and only its methods marked
        // @JavascriptInterface are visible to them.
        webView.addJavascriptInterface(new DiscoveryJsBridge(), "android");
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView);


    }

    public class DiscoveryJsBridge {
        @JavascriptInterface
        public void show(String string) {
            // The string must be JSON that maps onto BroadcastAdItem; invokeAction then carries
            // out the item's action against the hosting activity.
            BroadcastAdItem item = JSON.parseObject(string, BroadcastAdItem.class);
            item.invokeAction(getActivity());
        }

        @JavascriptInterface
        public int version() {
            return AppInfo.getVersionCode(getActivity());
        }
    }

    /**
     * Falls back to the default page when the config has no discover url.
     */
    void loadDiscoverPage(BaseResponse response) {
        // webView is set to null when the view is destroyed, so a config reply that arrives after
        // that is ignored here.
        if (webView == null) {
            return;
        }
        // fall back to the default page when the config has no discover url
        if (TextUtils.isEmpty(((ConfigModel) response.result).discover_url)) {
            webView.loadUrl("https://html.cdn.example/discover.html");
        } else {
            webView.loadUrl(((ConfigModel) response.result).discover_url);
        }
    }
}
