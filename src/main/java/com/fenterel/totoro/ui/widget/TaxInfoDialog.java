/*
 * Dialog showing a web page under a title bar whose close control dismisses it. The layout is
 * inflated in the constructor, so getContentView can return it at once, and showUrl prepares the
 * web view and loads the address.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenterel.totoro.R;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.view.dialog.BaseDialog;
import com.tencent.smtt.sdk.WebView;

public class TaxInfoDialog extends BaseDialog {

  private View contentView;
  private WebView webView;
  private DialogTitleView titleBar;

  public TaxInfoDialog(Context context) {
    super(context);
    contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tax_info, null);
    webView = (WebView) contentView.findViewById(R.id.tax_wv);
    titleBar = (DialogTitleView) contentView.findViewById(R.id.title_dtv);
    titleBar.setOnCloseListener(TaxInfoCloseForwarder.of(this));
  }

  static void onCloseClick(TaxInfoDialog dialog, View view) {
    dialog.dismiss();
  }

  @Override protected View getContentView() {
    return contentView;
  }

  public void showUrl(String url) {
    // Setup runs on every call before loading, so the web view is already configured when the
    // first page loads.
    WebViewUtils.setupWebView(webView);
    webView.loadUrl(url);
  }
}
