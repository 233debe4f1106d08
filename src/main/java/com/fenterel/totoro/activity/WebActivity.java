/*
 * Shows a page in a com.tencent.smtt WebView, using the title and URL passed through start, and
 * lets the page drive the app through a JavaScript bridge named "android". Through the bridge the
 * page can open in-app screens or share a link to WeChat, QQ, Qzone or Weibo. Share callbacks post
 * a ShareWebEvent on the EventBus, and onEvent turns each one into a shareResult call back into
 * the page. Weibo results arrive through onNewIntent using the handler stored in
 * weiboShareHandler, and QQ activity results go to Tencent in onActivityResult. Link clicks are
 * filtered: .apk URLs are downloaded, other http URLs stay in the view, and any other scheme goes
 * to an outside app.
 */
package com.fenterel.totoro.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.fenterel.appmanager.query.AppQuery;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.activity.mine.WithdrawActivity_;
import com.fenterel.totoro.data.net.WxApiProvider;
import com.fenterel.totoro.data.net.model.AppPackage;
import com.fenterel.totoro.data.net.model.BroadcastAdItem;
import com.fenterel.totoro.data.net.model.ShareWeb;
import com.fenterel.totoro.event.manager.AppDownloadManager;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.ShareWebEvent;
import com.fenterel.totoro.fragment.content.ContentEastFragment_;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.ui.view.CommonActionBar;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseBusActivity {

    @Bind(R.id.common_action_bar_cab)
    CommonActionBar commonActionBar;


    /**
     * onCreate reads these two extras back by the keys "title" and "url", so callers must use this
     * method or the same keys.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    /**
     * Handed to Tencent in onActivityResult. It is created on the first result, reused afterwards,
     * and ignores every callback.
     */
    private IUiListener tencentListener;
    /**
     * Set only when a Weibo share starts in share(). onNewIntent does nothing while it is still
     * null.
     */
    private com.sina.weibo.sdk.share.b weiboShareHandler;

    @Bind(R.id.web_view)
    WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle(getIntent().getStringExtra("title"));
        // The @Bind fields are used from the next line on, so they must already be bound when
        // setContentView returns.
        setContentView(R.layout.activity_web);
        commonActionBar.setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so the WebView never navigates by itself and each branch
            // decides what happens instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b = true;
                // startsWith("http") matches both http and https; every other scheme falls through
                // to the outside-app branch.
                if (url.startsWith("http")) {
                    if (url.endsWith(".apk")) {  // 下载
                        AppPackage appPackage = new AppPackage();
                        appPackage.downloadUrl = url;
                        // The file name is taken from the last path segment: a URL ending in
                        // "/files/game.apk" gives the name "game".
                        String[] split = url.split("/");
                        appPackage.name = split[split.length - 1].replace(".apk", "");
                        appPackage.isDownLoadOnly = true;
                        AppDownloadManager.getInstance(getApplicationContext()).startDownload(getApplicationContext(), appPackage);
                        ToastUtils.show(getString(R.string.web_down_load_tips));
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    LogUtils.d("setWebViewClient", url);
                    try {
                        // Hands the URL to any app that claims it. If none does, the exception is
                        // swallowed and the click has no effect.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        //no application may be installed to handle your Intent
                    }
                }
                return b;
            }
        });
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);//support zoom
        // setDisplayZoomControls needs API 11. With it, pinch zoom from the line above stays
        // enabled but no on-screen zoom buttons appear.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(false);//no display zoom controls
        }
        webView.getSettings().setUseWideViewPort(true);//support large screen
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//adjust content
        // Every load fetches from the network, so shared pages always show current content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//no cache
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes WebJsInterface to page scripts as window.android, so a page calls
        // android.show(json), android.withdrawal() and android.share(json).
        webView.addJavascriptInterface(new WebJsInterface(), "android");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setUserAgent("(examplesoft;android)");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }
        });
        // Registers this X5 view with the SensorsData SDK so its analytics can see the web
        // content.
        SensorsDataAPI.sharedInstance().showUpX5WebView(webView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the view was never bound.
        if (webView != null) webView.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart(commonActionBar.getTitle());
    }

    @Override
    public void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPageEnd(commonActionBar.getTitle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no earlier page does the
        // default key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where WebView calls must be made. This
     * holds even when a share SDK callback posts from elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareWebEvent shareWebEvent) {
        // Calls the page's shareResult function. For example, when getSuccess() returns true and
        // getType() returns 4, it runs shareResult(true,4,'android').
        webView.loadUrl("javascript:shareResult(" + shareWebEvent.getSuccess() + "," + shareWebEvent.getType() + ",'android')");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a Weibo share started from this activity sets the handler, so other new intents
        // skip this block.
        if (weiboShareHandler != null) {
            weiboShareHandler.a(intent, new com.sina.weibo.sdk.share.a_2() {
                @Override
                public void a() {
                    // Both outcomes report type 5, the same number share() uses for Weibo, so the
                    // page can tell which share finished.
                    EventBus.getDefault().post(new ShareWebEvent(5, true));
                }

                @Override
                public void b() {
                    EventBus.getDefault().post(new ShareWebEvent(5, false));
                }

                @Override
                public void c() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Created once and kept in the field, so later results reuse the same no-op listener.
        if (tencentListener == null){
            tencentListener = new IUiListener() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onComplete(Object o) {
                }

                @Override
                public void onError(UiError uiError) {
                }
            };
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, tencentListener);

        if(requestCode == 10100) {
            if(requestCode == Constants.REQUEST_QQ_SHARE) {
                Tencent.handleResultData(data, tencentListener);
            } else if(requestCode == Constants.REQUEST_QZONE_SHARE) {
                Tencent.handleResultData(data, tencentListener);
            }
        }

    }

    private class WebJsInterface {
        @JavascriptInterface
        public void show(String json) {
            // The page sends a JSON string, and its action field alone chooses what happens.
            BroadcastAdItem broadcastAdItem = JSON.parseObject(json, BroadcastAdItem.class);
            switch (broadcastAdItem.action) {
                case "goInvite":
                    // Both events are posted before finish(), so listeners elsewhere in the app
                    // get them as this screen closes.
                    EventBus.getDefault().post(BaseEvent.Web.FINISH_CHECK_IN);
                    EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.INVITE);
                    finish();
                    break;
                case "goNews":
                    new ContentEastFragment_();
                    // Opens the news content fragment with a fixed source label so it can tell it
                    // was reached from a web page.
                    FragmentNavigator.startFragment(WebActivity.this,
                            ContentEastFragment_.showTipsIfNeeded().source("\u7f51\u9875").build());
                    break;
                default:
                    break;
            }
        }

        @JavascriptInterface
        public void withdrawal() {
            // fromPage tells the withdraw screen which activity opened it.
            WithdrawActivity_.intentBuilder(WebActivity.this).fromPage(getLocalClassName()).start();
        }


        @JavascriptInterface
        public void share(String json) {
            // The JSON carries type, url, title and desc. The type picks the target and the rest
            // fill every share message.
            final ShareWeb shareWeb = JSON.parseObject(json, ShareWeb.class);

            Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

            Bundle bundle = new Bundle();

            // One PNG of share_ic is encoded up front. Its bytes are the WeChat thumbnail and also
            // go to the Weibo object in case 5.
            Bitmap bmp = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.share_ic);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect here.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            IWXAPI api = WxApiProvider.getApi(getApplicationContext());
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareWeb.url;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webpage;
            msg.title = shareWeb.title;
            msg.description = shareWeb.desc;

            msg.thumbData = baos.toByteArray();
            msg.setThumbImage(bmp);
            SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.message = msg;

            // Type 1 is a WeChat chat, 2 WeChat Moments, 3 QQ, 4 Qzone and 5 Weibo. The same
            // numbers come back in ShareWebEvent.
            switch (shareWeb.type) {
                case 1:
                    if (!AppQuery.isInstalled("com.tencent.mm", getApplicationContext())) {
                        ToastUtils.show(R.string.wechat_no_installed_hint);
                    } else {
                        request.scene = SendMessageToWX.Req.WXSceneSession;
                        // The transaction string matches the type, "1" or "2", so a WeChat reply
                        // can be traced to the scene it was sent to.
                        request.transaction = String.valueOf(1);
                        api.sendReq(request);
                    }
                    //微信好友
                    break;
                case 2:
                    //微信朋友圈
                    if (!AppQuery.isInstalled("com.tencent.mm", getApplicationContext())) {
                        ToastUtils.show(R.string.wechat_no_installed_hint);
                    } else {
                        request.scene = SendMessageToWX.Req.WXSceneTimeline;
                        request.transaction = String.valueOf(2);
                        api.sendReq(request);
                    }
                    break;
                case 3:
                    if (!AppQuery.isInstalled("com.tencent.mobileqq", getApplicationContext())) {
                        ToastUtils.show(R.string.qq_no_installed_hint);
                    } else {
                        bundle.putInt("req_type", 1);
                        bundle.putString("targetUrl", shareWeb.url);
                        bundle.putString("title", shareWeb.title);
                        bundle.putString("summary", shareWeb.desc);
                        // The listener posts a type-3 ShareWebEvent, which onEvent forwards to the
                        // page.
                        tencent.shareToQQ(WebActivity.this, bundle, new IUiListener() {
                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {
                                EventBus.getDefault().post(new ShareWebEvent(3, true));
                            }

                            @Override
                            public void onComplete(Object o) {
                                EventBus.getDefault().post(new ShareWebEvent(3, true));
                            }
                        });
                    }
                    //qq好友
                    break;

                case 4:
                    // qq空间
                    if (!AppQuery.isInstalled("com.tencent.mobileqq", getApplicationContext())) {
                        ToastUtils.show(R.string.qq_no_installed_hint);
                    } else {
                        // Reusing the one bundle is fine because each call runs only one case.
                        Bundle params = bundle;
                        params.putInt("req_type", 0);
                        params.putString("title", shareWeb.title);
                        params.putString("summary", shareWeb.desc);
                        params.putString("targetUrl", shareWeb.url);
                        ArrayList<String> imageUrls = new ArrayList<>();
                        imageUrls.add("http://app.cdn.example/icon.png");
                        params.putStringArrayList("imageUrl", imageUrls);

                        // Qzone results post type-4 events, false on cancel and true on
                        // completion.
                        tencent.shareToQzone(WebActivity.this, params, new IUiListener() {
                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {
                                EventBus.getDefault().post(new ShareWebEvent(4, false));
                            }

                            @Override
                            public void onComplete(Object o) {
                                EventBus.getDefault().post(new ShareWebEvent(4, true));
                            }
                        });

                    }

                    break;
                case 5:
                    //微博
                    if (!AppQuery.isInstalled("com.sina.weibo", getApplicationContext())) {
                        ToastUtils.show(R.string.wb_no_installed_hint);
                        // Breaking here skips creating a new handler, so weiboShareHandler keeps
                        // whatever value it had before.
                        break;
                    }
                    // Stored in the field so that onNewIntent can later pass the returning intent
                    // to the same handler.
                    weiboShareHandler = new com.sina.weibo.sdk.share.b(WebActivity.this);
                    weiboShareHandler.a();
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
                    WebpageObject mediaObject = new WebpageObject();
                    mediaObject.a = shareWeb.url;
                    mediaObject.d_3 = shareWeb.title;
                    mediaObject.f = baos.toByteArray();
                    weiboMessage.mediaObject = mediaObject;

                    weiboShareHandler.a(weiboMessage, true);
                    break;

                // Unknown types do nothing, and the page receives no shareResult for them.
                default:
                    break;
            }
        }


    }
}
