/*
 * Exposes two methods to JavaScript in the given WebView. openImage shows an image URL in a
 * ScaleImageView through GlideImageHelper. resize changes the WebView's height to one the page
 * reports. JavaScript calls arrive off the main thread, so each method posts its view work to the
 * UI thread through UiThreadExecutor with no delay.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.fenterel.totoro.ui.view.agent.ScaleImageView;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.UiThreadExecutor;

public class JsImageBridge {

    Context context;
    ScaleImageView imageView;
    private WebView webView;

    public JsImageBridge(Context context, ScaleImageView imageView, WebView webView) {
        this.context = context;
        this.imageView = imageView;
        this.webView = webView;
    }

    /**
     * 直接展示图片
     */
    @JavascriptInterface
    public void openImage(final String url) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.VISIBLE);
                GlideImageHelper.loadImageWithoutFade(context, url, imageView);
            }
        }, 0L);
    }

    /**
     * 设置h5高度
     */
    @JavascriptInterface
    public void resize(final float height) {

        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // height is scaled by screen density: for example, 300 at density 2.0 gives 600
                // px, and the view is set 700 px tall and screen-width wide.
                // LinearLayout.LayoutParams assumes the WebView's parent is a LinearLayout.
                int heightPx = (int) (height * context.getResources().getDisplayMetrics().density);
                webView.setLayoutParams(new LinearLayout.LayoutParams(
                        context.getResources().getDisplayMetrics().widthPixels,
                        heightPx + 100));
            }
        }, 0L);

    }
}
