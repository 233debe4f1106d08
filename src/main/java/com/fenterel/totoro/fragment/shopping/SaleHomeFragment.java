/*
 * Screen with two actions and an embedded web page: one action shows an upload toast, the other
 * opens a new sale list screen. webView is never assigned in this class, so it must be set before
 * loadWebPage is called.
 */
package com.fenterel.totoro.fragment.shopping;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.FragmentNavigator;

public class SaleHomeFragment extends BaseFragment {

    WebView webView;

    public void showUploadTip() {
        ToastUtils.show(getString(R.string.system_upload));
    }

    public void openSaleList() {
        // Builds a fresh SaleListFragment_ on every call and hands it to the navigator with the
        // current activity.
        FragmentNavigator.startFragment(getActivity(), new SaleListFragment_());
    }

    void loadWebPage() {
        webView.loadUrl("http://sale.example/lmsw-2/taobao.html");
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Caching is off, so each load fetches the page from the network. JavaScript runs, and
        // content is laid out in a single column.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns the default decision; because a client is set, links load inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
