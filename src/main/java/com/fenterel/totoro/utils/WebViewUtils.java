/*
 * Configures Tencent X5 WebViews (com.tencent.smtt) the same way across screens: JavaScript on,
 * gesture zoom, wide viewport, no cache and no DOM storage. Links stay in the same view, and the
 * view is registered with the SensorsData SDK. setupWithProgress adds a chrome client that ties a
 * ProgressDialog to load progress, then applies the same setup.
 */
package com.fenterel.totoro.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.fenterel.totoro.R;
import com.fenterel.ui.util.DialogUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebViewUtils {

    public static void setupWithProgress(WebView webView, final ProgressDialog progressDialog) {

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Any progress value below 100 shows the dialog, and 100 dismisses it.
                if (newProgress != 100) {
                    DialogUtils.show(progressDialog);
                } else {
                    DialogUtils.dismiss(progressDialog);
                }
            }
        });

        setupWebView(webView);
    }

    public static void setupWebView(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API 11. It hides the on-screen zoom buttons
        // while pinch zoom stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDomStorageEnabled(false);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the requested URL in this same view instead of handing it to another app.
                view.loadUrl(url);
                return false;
            }
        });

        webView.getSettings().setLoadWithOverviewMode(true);
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView);

    }

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("");
        dialog.setMessage(context.getString(R.string.sds_base_progress_dialog_message));
        // The dialog is not cancelable, so the back key does not dismiss it; setupWithProgress
        // dismisses it when loading reaches 100.
        dialog.setCancelable(false);

        return dialog;
    }
}
