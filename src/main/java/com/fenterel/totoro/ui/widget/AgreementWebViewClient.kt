/*
 * Keeps link navigation inside the same WebView: it loads each requested URL into that view and
 * reports the navigation as handled.
 */
package com.fenterel.totoro.ui.widget

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class AgreementWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url)
        return true
    }
}
