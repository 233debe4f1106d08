/*
 * Shows a news page in a web view and grants reading credit for it. setupPage runs first and
 * starts the reward fetch in loadIntegral; only a successful reply leads to setupWebView, which
 * loads the page. Each page load or link click reports the URL through reportRead, and the server
 * reply is kept in newsReport. Touch gestures go through onTouch to handleSwipe, which uses
 * newsReport's type to decide when to start a one-shot read timer. When that timer fires, it
 * reports with source 2 and shows the reward banner. Read timers are cancelled on navigation and
 * on pause, and share results arrive as EventBus events.
 */
package com.fenterel.totoro.activity.area.content;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.config.AdUnitIds;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.NewsIntegral;
import com.fenterel.totoro.data.net.model.NewsList;
import com.fenterel.totoro.data.net.model.ReportNews;
import com.fenterel.totoro.data.net.model.ShareSuccessInfo;
import com.fenterel.totoro.data.net.model.request.ReportNewsBody;
import com.fenterel.totoro.ui.NoScrollWebView;
import com.fenterel.totoro.ui.view.ContentTopAdView;
import com.fenterel.totoro.ui.view.IntegralPbView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.ShareHelper;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.ui.util.ClickBinder;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import rx.functions.Action1;

/**
 * The touch listener only observes gestures; onTouch returns false so the web view still scrolls
 * and follows links itself.
 */
public class ContentWebViewActivity extends BaseBusActivity implements
        View.OnTouchListener {

    /**
     * These view fields are assigned by ContentWebViewActivity_.onViewChanged after
     * setContentView, so they are null before setupPage runs.
     */
    NoScrollWebView webView;
    TextView rulesTv;
    TextView integralGrowTv;
    ProgressBar progressBar;
    RelativeLayout contentAdLayout;
    TextView timeTv;
    RelativeLayout contentAdTimeLayout;
    RelativeLayout integralGrowLayout;
    ContentTopAdView adOneView;
    ContentTopAdView adTwoView;
    ContentTopAdView adThreeView;
    RelativeLayout bottomAdLayout;
    TextView shareSuccessSyncTv;
    TextView shareSuccessAsyncTv;
    LinearLayout readFailLayout;
    IntegralPbView progressView;
    RelativeLayout adBannerLayout;
    /**
     * These format strings are read from resources in ContentWebViewActivity_.loadResources before
     * the base onCreate runs.
     */
    String addIntegralPgText;
    String addIntegralText;
    String rulesText;
    String shareNewsTips;
    String readNewsReward;
    String shareSuccessText;
    String shareNewsSuccessText;
    String readRewardTips;
    String shareNewsDelayAmount;
    String immediateRewardsText;
    /**
     * channelUrl, url and type come from intent extras; type 1 shows a banner ad, 2 an
     * interstitial, and any other value no ad.
     */
    String channelUrl;
    String url;
    int type;

    /**
     * currentUrl follows every navigation, but reportedUrl is only refreshed from it while
     * shouldReport is true.
     */
    private String currentUrl;
    private String reportedUrl;
    private Timer adTimer;
    private Timer bannerTimer;
    private int pageScrollOffset;
    private float downX;
    private float downY;
    private final int adRefreshMs = 4000;
    private final int minTickMs = 1000;
    /**
     * Set by every touch event and cleared by each report, so a source-1 report is sent only for a
     * URL change that follows user interaction.
     */
    private boolean shouldReport = true;
    private ReportNews newsReport;
    private Timer readTimer;
    private TimerTask readTimerTask;
    private TimerTask pendingTask;
    private int scrollDistance = 0;
    private float swipeAccum = 0;
    private String pageTitle;
    /**
     * Reward amount shown in the rules and reward tips; 30 is kept until loadIntegral gets a
     * successful reply.
     */
    private long integral = 30;
    /**
     * Set before the page download starts and never reset, so the forced-regex lookup is tried at
     * most once per activity, even if the download fails.
     */
    private boolean forceRegexDone = false;
    private int minDelaySec = 10;
    private int maxDelaySec = 30;
    private int swipeThreshold = 500;
    private int loadCount = 0;
    private int maxRetries = 12;
    private ShareHelper shareHelper;
    private InterstitialAD interstitialAD;
    private boolean touchActive = false;

    /**
     * Leaves the screen directly, while the hardware back key goes through onKeyDown and first
     * steps back in web history.
     */
    void exitActivity() {
        super.onBackPressed();
    }

    /**
     * shareHelper is created in setupWebView, so until the reward fetch succeeds this does
     * nothing; the title is the one captured in the last onPageFinished.
     */
    void shareNews() {
        if (shareHelper != null) {
            NewsList news = new NewsList();
            news.news_url = currentUrl;
            news.title = pageTitle;
            shareHelper.shareNews(news);
        }
    }

    /**
     * Called by the subclass once views are bound; the web view itself is only configured after
     * the reward amount arrives.
     */
    void setupPage() {
        showIntegralGrow();
        showAdByType();
        loadIntegral();
    }

    private void showAdByType() {
        switch (type) {
            case 1:
                createBannerAd().loadAD();
                break;
            case 2:
                loadInterstitialAd();
                break;
            default:
                break;
        }
    }

    /**
     * Each call adds a new banner to adBannerLayout.
     */
    private BannerView createBannerAd() {
        BannerView bannerView = new BannerView(this, ADSize.BANNER, AdUnitIds.firstId,
                AdUnitIds.secondId);
        bannerView.setRefresh(0);
        adBannerLayout.addView(bannerView);
        return bannerView;
    }

    /**
     * Returns the cached interstitial if one exists, otherwise creates and caches it.
     */
    private InterstitialAD getInterstitialAd() {
        String posId = AdUnitIds.thirdId;
        if (interstitialAD != null) {
            return interstitialAD;
        }
        if (interstitialAD != null) {
            interstitialAD.closePopupWindow();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        if (interstitialAD == null) {
            interstitialAD = new InterstitialAD(this, AdUnitIds.firstId, posId);
        }
        return interstitialAD;
    }

    /**
     * The listener shows the ad as soon as it is received; a no-ad result is ignored.
     */
    private void loadInterstitialAd() {
        getInterstitialAd().setADListener(
                new AbstractInterstitialADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                    }

                    @Override
                    public void onADReceive() {
                        interstitialAD.show();
                    }
                });
        interstitialAD.loadAD();
    }

    /**
     * The subclass runs this on a background executor because Jsoup downloads the page. The whole
     * document is searched for the first match of the server-supplied force_regex, and its first
     * capture group is loaded as the new URL. IOException and NullPointerException are only
     * printed.
     */
    void fetchForceRegex() {
        try {
            if (newsReport != null && newsReport.force_regex != null) {
                forceRegexDone = true;
                Document doc = Jsoup.connect(currentUrl).get();
                String content = doc.toString();
                Pattern p = Pattern.compile(newsReport.force_regex);
                Matcher m = p.matcher(content);
                if (m.find()) {
                    loadUrl(m.group(1));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marked for the UI thread because fetchForceRegex calls it from a background thread; the
     * report is queued before the page starts loading.
     */
    @UiThread void loadUrl(String url) {
        currentUrl = url;
        reportRead(1, false, true);
        webView.loadUrl(url);
    }

    /**
     * Asynchronous: only an OK response stores the server's integral and calls setupWebView, so on
     * a failed fetch no page is loaded.
     */
    private void loadIntegral() {
        SubscriptionHelper.subscribeSimple(
                RemoteDataApi.fetchNewsIntegral(),
                new Action1<BaseResponse<NewsIntegral>>() {
                    @Override public void call(BaseResponse<NewsIntegral> res) {
                        if (ResponseUtils.checkResponseOk(res)) {
                            integral = res.result.integral;
                            setupWebView();
                        }
                    }
                });
    }

    private void setupWebView() {
        shareHelper = new ShareHelper(this, shareNewsTips);
        WebViewUtils.setupWebView(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value shows it with that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the web view never navigates on its own; only
                // URLs starting with "http" are loaded here, and all others are dropped.
                if (url.startsWith("http")) {
                    // A link back to the channel page closes this screen instead of loading it.
                    if (url.equals(channelUrl)) {
                        finish();
                    } else {
                        // A new article: report it, reset the scroll counters and cancel any
                        // pending read timer so the previous page's reward does not fire for this
                        // one.
                        currentUrl = url;
                        reportRead(1, false, true);
                        pageScrollOffset = 0;
                        swipeAccum = 0;
                        cancelTimers();
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stored for shareNews.
                pageTitle = view.getTitle();
            }
        });
        // Initial load; shouldReport starts true, so this first report snapshots the intent URL.
        webView.loadUrl(url);
        currentUrl = url;
        reportRead(1, false, true);
        webView.setOnTouchListener(this);
        String myIntegral = String.valueOf(integral);
        // rulesText is formatted with the reward amount as a string.
        rulesTv.setText(String.format(rulesText, myIntegral));
        int progress = AppPrefs.getContentProgress();
        progressView.setProgress(progress);
        // Tapping the progress view shows the rules for 3 s in place of the reward banner; taps
        // while the rules are visible are ignored.
        ClickBinder.bind(progressView, new Action1<View>() {
            @Override
            public void call(View view) {
                if (rulesTv.getVisibility() == View.GONE) {
                    rulesTv.setVisibility(View.VISIBLE);
                    integralGrowLayout.setVisibility(View.GONE);
                    rulesTv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (rulesTv != null) {
                                rulesTv.setVisibility(View.GONE);
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    @UiThread void onTouchIdle() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch re-arms shouldReport, so the next source-1 reportRead takes the current URL.
        shouldReport = true;
        touchActive = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The deltas are down minus up positions; handleSwipe uses only the vertical one,
                // as an absolute value.
                handleSwipe(downX - event.getX(), downY - event.getY());
                break;
            default:
                break;
        }
        onTouchIdle();
        return false;
    }

    /**
     * Does nothing until a report reply says the news is unread. If the reply requires a forced
     * regex that hasn't been tried, this gesture triggers the lookup instead of timing. Otherwise,
     * while no read timer exists, article types add up swipe distance: swipes of 150, 200 and 100
     * px give 150, 350 and then 450, which passes 400, resets the sum and starts the timer. Video
     * types start the timer on the first gesture.
     */
    private void handleSwipe(float deltaX, float deltaY) {
        if (deltaY < 0) {
            deltaY = -deltaY;
        }
        int contentHeight = webView.getContentHeight();
        float scale = webView.getScale();
        float webHeight = contentHeight * scale;
        float visibleBottom = webView.getHeight() + webView.getScrollY();
        float distanceToBottom = webHeight - visibleBottom;
        if (newsReport != null && !newsReport.read) {
            if (forceRegexDone == false && newsReport.force == 1
                    && !TextUtils.isEmpty(newsReport.force_regex)) {
                fetchForceRegex();
            } else {
                ReportNews.Type type = ReportNews.Type.getVal(newsReport.type);
                if (readTimer == null && type != null) {
                    switch (type) {
                        case NEWS:
                        case BDNEWS:
                        case TTNEWS:
                            swipeAccum += deltaY;
                            if (swipeAccum > 400) {
                                swipeAccum = 0;
                                startReadTimer();
                            }
                            break;
                        case BDVIDEO:
                        case VIDEO:
                            startReadTimer();
                    }
                }
            }
        }
    }

    /**
     * After firing, readTimer stays non-null, so handleSwipe starts no second timer until
     * cancelTimers clears it. The delay is limit_time seconds, multiplied as a long: 15 gives
     * 15000 ms. The task runs on the Timer thread; the subclass moves both calls to the UI thread.
     */
    private void startReadTimer() {
        readTimer = new Timer();
        readTimerTask = new TimerTask() {
            @Override
            public void run() {
                reportRead(2, true, true);
                showIntegralGrow();
            }
        };
        readTimer.schedule(readTimerTask, newsReport.limit_time * 1000L);
    }

    /**
     * Nulling readTimer is what lets handleSwipe start a new timer later.
     */
    private void cancelTimers() {
        scrollDistance = 0;
        if (readTimer != null) {
            readTimer.cancel();
            readTimer = null;
        }
        if (readTimerTask != null) {
            readTimerTask.cancel();
            readTimerTask = null;
        }
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
    }

    /**
     * source is 1 for page loads and 2 for a finished read timer. immediate picks the body
     * constructor that takes the extra 1, and setNewsReport decides whether the reply replaces
     * newsReport. A source-2 report is sent even without a fresh touch, reusing the last
     * snapshotted URL. If no URL was ever snapshotted, nothing is sent.
     */
    @UiThread void reportRead(
            int source, boolean immediate, boolean setNewsReport) {
        if (shouldReport) {
            reportedUrl = currentUrl;
        }
        if (shouldReport || source == 2) {
            if (reportedUrl == null) {
                return;
            }
            shouldReport = false;
            ReportNewsBody body;
            // force falls back to 0 before any reply has arrived.
            int force = newsReport != null ? newsReport.force : 0;
            if (immediate) {
                body = new ReportNewsBody(reportedUrl, source, 1,
                        AppPrefs.getContentProgress(), force);
            } else {
                body = new ReportNewsBody(reportedUrl, source,
                        AppPrefs.getContentProgress(), force);
            }
            SubscriptionHelper.subscribeWithContext(getApplicationContext(),
                    ApiClient.getService().reportNews(body),
                    new Action1<BaseResponse<ReportNews>>() {
                        @Override
                        public void call(BaseResponse<ReportNews> res) {
                            if (ResponseUtils.checkResponseOk(res)) {
                                if (setNewsReport) {
                                    newsReport = res.result;
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Shows the HTML reward tip with the current integral for 3 s and hides the rules text shown
     * in the same area; it runs at setup and again when a read timer fires.
     */
    @UiThread void showIntegralGrow() {
        integralGrowTv
                .setText(Html.fromHtml(String.format(readRewardTips,
                        String.valueOf(integral))));
        integralGrowTv.setVisibility(View.VISIBLE);
        rulesTv.setVisibility(View.GONE);
        integralGrowLayout.setVisibility(View.VISIBLE);
        integralGrowLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (integralGrowLayout != null) {
                    integralGrowLayout.setVisibility(View.GONE);
                }
            }
        }, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when history exists is the key consumed; otherwise the screen closes normally. No
        // report is sent on going back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            pageScrollOffset = 0;
            swipeAccum = 0;
            cancelTimers();
            // The target URL is read from the history before goBack, because goBack loads
            // asynchronously.
            WebBackForwardList history = webView.copyBackForwardList();
            currentUrl = history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl();
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending read reward is discarded on pause, and a new gesture must restart the timer
        // after returning.
        cancelTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view before clearing the ad timer fields.
        webView.destroy();
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
    }

    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        if (shareHelper != null) {
            // Forwarded so the share helper can handle the Weibo share callback delivered by a new
            // intent.
            shareHelper.handleWeiboResponse(i);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareSuccessInfo info) {
        // Delivered on the main thread; type 1 and 2 show a tip that is hidden after 3 s, type 3
        // only shows a toast, and other types are ignored.
        switch (info.type) {
            // 分享后延迟得分
            case 1:
                shareSuccessAsyncTv.setVisibility(View.VISIBLE);
                shareSuccessAsyncTv.setText(Html.fromHtml(String.format(
                        shareNewsDelayAmount, String.valueOf(info.integral))));
                shareSuccessAsyncTv.postDelayed(ContentWebViewHideAsyncTipRunnable.create(this), 3000);
                break;

            // 分享后立即得分
            case 2:
                shareSuccessSyncTv.setVisibility(View.VISIBLE);
                shareSuccessSyncTv.setText(Html.fromHtml(String.format(
                        immediateRewardsText, String.valueOf(info.integral))));
                shareSuccessSyncTv.postDelayed(ContentWebViewHideSyncTipRunnable.create(this), 3000);
                break;

            case 3:
                ToastUtils.show(R.string.share_success);
                break;
            default:
                break;
        }
    }

        /**
         * Hides the delayed-reward share tip 3 s after it was shown. The null check guards a view
         * field that may be cleared by then.
         */
        void hideShareAsyncTip() {
            if (shareSuccessAsyncTv != null) {
                shareSuccessAsyncTv.setVisibility(View.GONE);
            }
        }

        /**
         * Hides the immediate-reward share tip 3 s after it was shown.
         */
        void hideShareSyncTip() {
            if (shareSuccessSyncTv != null) {
                shareSuccessSyncTv.setVisibility(View.GONE);
            }
        }
}
