/*
 * Shows a user agreement in a scroll-tracking web view and accepts it only after the user has
 * scrolled to the bottom. url, isForce, version, confirmText and the views are filled in before
 * init runs. The scroll listener switches the confirm button to its active background and sets
 * scrolledToBottom near the end. Away from the end, a two-second timer shows a tip that a touch
 * move hides again. Confirming stores the agreement in AppPrefs and returns RESULT_OK. Closing in
 * force mode returns RESULT_CANCELED and posts the EXIT event. Back presses are swallowed.
 */
package com.fenterel.totoro.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.ScrollWebView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.ui.util.ClickBinder;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

public class AgreementActivity extends BaseAnnoActovity {
    ScrollWebView webView;

    TextView confirmButton;

    TextView tipsView;

    ImageView closeButton;

    /**
     * Null or empty means the built-in default agreement page is loaded instead.
     */
    String url;

    /**
     * In force mode the button keeps its layout text and closing cancels instead of returning OK.
     */
    boolean isForce;

    String version;

    String confirmText;

    /**
     * Holds the single pending tip timer, or null when none is scheduled; cancelTimer resets it.
     */
    private Timer scrollTimer;

    /**
     * Gate for confirmAgreement; it stays true once set, even if the user scrolls back up.
     */
    boolean scrolledToBottom = false;

    void init() {
        setupWebView();
    }

    private void setupWebView() {
        applyDefaultTint();
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏webView缩放按钮
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        }
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 设置适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 禁用本地DOM
        webSettings.setDomStorageEnabled(false);
        // 设置加载进来的页面自适应手机屏幕
        webSettings.setLoadWithOverviewMode(true);
        webView.loadUrl(TextUtils.isEmpty(url)?"http://agreement.example/agreement.html":url);
        ClickBinder.bind(confirmButton, AgreementConfirmClickAction.create(this));
        ClickBinder.bind(closeButton, AgreementCloseClickAction.create(this));
        // Only the non-forced screen gets confirmText; the forced one keeps the text from the
        // layout.
        if (!isForce) {
            confirmButton.setText(confirmText);
        }
        // The button starts with the inactive background until the bottom is reached, although
        // clicks still reach confirmAgreement.
        confirmButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_nocheck);
        scrolledToBottom = false;
        webView.setScrollInterface(new ScrollWebView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // The content height is scaled to pixels and the bottom edge of the visible area
                // subtracted. Example: height 1000 at scale 2 gives 2000; view height 800 plus
                // scrollY 1195 gives 1995; the gap of 5 is under 10, so this counts as the bottom.
                if ((webView.getContentHeight() * webView.getScale() -
                        (webView.getHeight() + webView.getScrollY())) < 10) {
                    cancelTimer();
                    confirmButton.setBackgroundResource(R.drawable.shape_bg_taskinfo_btn_default);
                    scrolledToBottom = true;
                } else {
                    // At most one timer exists. It fires 2000 ms after the first scroll that does
                    // not reach the bottom and calls showTips from the timer thread, which the
                    // subclass reposts to the UI thread.
                    if (scrollTimer == null) {
                        scrollTimer = new Timer();
                        scrollTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                showTips();
                            }
                        }, 2000);
                    }
                }
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        cancelTimer();
                        hideTips();
                        break;
                }
                // Returning false lets the web view still handle the touch and scroll.
                return false;
            }
        });
    }

    private void hideTips() {
        // The visibility checks keep the slide animations from restarting when the tip is already
        // hidden or shown.
        if (tipsView.getVisibility() == View.VISIBLE) {
            tipsView.setVisibility(View.GONE);
            // Moves the tip from its own position down by its full height over 500 ms.
            TranslateAnimation tipsTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            tipsTranslateAnimation.setDuration(500);
            tipsView.startAnimation(tipsTranslateAnimation);
        }
    }

    @UiThread
    void showTips() {
        if (tipsView.getVisibility() == View.GONE) {
            tipsView.setVisibility(View.VISIBLE);
            // Starts one full height below and slides up into place.
            TranslateAnimation tipsTranslateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            tipsTranslateAnimation.setDuration(500);
            tipsView.startAnimation(tipsTranslateAnimation);
        }
    }

    /**
     * Empty on purpose, so the screen can only be left through the confirm or close buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so no pending tip fires after the web view is released.
        cancelTimer();
        webView.destroy();
    }

    private void cancelTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer.purge();
            scrollTimer = null;
        }
    }

    void confirmAgreement() {
        // Taps before the bottom is reached do nothing, and the version is stored only when one
        // was passed in.
        if (scrolledToBottom) {
            AppPrefs.setUserAgreed();
            if (!TextUtils.isEmpty(version)) {
                AppPrefs.setAgreedVersion(version);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    void closeAgreement() {
        if (isForce) {
            setResult(RESULT_CANCELED);
            EventBus.getDefault().post(BaseEvent.MainActivityEvent.EXIT);
        } else {
            // A non-forced close returns the same RESULT_OK as a confirm but stores no agreement.
            setResult(RESULT_OK);
        }
        finish();
    }
}
