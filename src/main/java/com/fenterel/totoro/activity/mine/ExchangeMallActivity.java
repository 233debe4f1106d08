/*
 * Hosts the exchange mall in a WebView. The page address comes from the "url" extra when one is
 * set, otherwise from a server request answered in onDuibaUrl. loadData makes this choice on first
 * setup and on every restart. A custom client keeps http links inside the WebView, downloads .apk
 * links in the background, hands other schemes to outside apps and clears history after the mall
 * home page loads. Both the back icon and the back key walk the WebView history before finishing.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.data.net.model.DuibaUrlBean;
import com.fenterel.totoro.event.manager.AppDownloadManager;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ExchangeMallActivity extends BaseAnnoActovity {

    String url;

    TextView tagView;

    WebView webView;

    /**
     * Set when a link to the mall home page is followed. onPageFinished consumes it, so history is
     * cleared only after that page has loaded.
     */
    private boolean shouldClearHistory = false;

    void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    void initPage() {
        tintStatusBar(R.color.white);
        setTintEnabled(true);
        initMarquee();
        loadData();
    }

    private void loadData() {
        // A null or empty url means no address was passed in the extras.
        if (TextUtils.isEmpty(url)) {
            SubscriptionHelper
                    .subscribeSimple(RemoteDataApi.fetchDuibaUrl(), this::onDuibaUrl);
        } else {
            loadWebPage(url);
        }
    }

    /**
     * The settings and client are applied again on every call, including the reloads from
     * onRestart.
     */
    private void loadWebPage(String url) {
        webView.loadUrl(url);
        WebViewUtils.setupWebView(webView);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //比对规则为以HTTP开头的，使用原webView加载；
                //否则使用DeepLink
                if (url.startsWith("http")) {

                    // Clearing history once this page loads means the back key then finishes the
                    // activity instead of returning to pages visited before it.
                    if (url.startsWith("https://activity.m.duiba.com.cn/chome/index?")) {
                        shouldClearHistory = true;
                    }

                    //如果URL请求的文件是APP的后缀的文件，那么就使用后台下载
                    if (url.endsWith(".apk")) {
                        AppPackage ap = new AppPackage();
                        ap.downloadUrl = url;
                        // The name is the last path segment without ".apk"; for example,
                        // ".../files/game.apk" gives "game".
                        String[] split = url.split("/");
                        ap.name = split[split.length - 1].replace(".apk", "");
                        ap.isDownLoadOnly = true;
                        //将URL交给下载管理器进行下载
                        AppDownloadManager.getInstance(getApplicationContext())
                                .startDownload(ExchangeMallActivity.this.getApplicationContext(), ap);
                        ToastUtils.show(getString(R.string.web_down_load_tips));
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    try {
                        //在此执行跳转的操作
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (ActivityNotFoundException anf) {
                        //没有可处理该链接的应用时忽略
                    }
                }
                // Always true, so the WebView never loads a link on its own. http links are loaded
                // through view.loadUrl above, and the rest are handled outside the WebView.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (shouldClearHistory) {
                    view.clearHistory();
                    shouldClearHistory = false;
                }
            }
        });
    }

    public void initMarquee() {
        // Marquee scrolling needs single-line text and a selected, focusable view.
        tagView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tagView.setSingleLine(true);
        tagView.setSelected(true);
        tagView.setFocusable(true);
        tagView.setFocusableInTouchMode(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history left, the activity finishes, and the key is still passed on to
            // super.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    void onDuibaUrl(BaseResponse response) {
        // Without a result, no page is loaded.
        if (ResponseUtils.hasResult(response)) {
            loadWebPage(((DuibaUrlBean) response.result).url);
        }

    }
}
