/*
 * Launchable subclass that wires the base activity together. onCreate loads string resources and
 * intent extras first, then setContentView binds the views, hooks the back and share buttons and
 * calls setupPage. The base's UI-thread methods are re-dispatched to the main thread, and
 * fetchForceRegex is moved to a background executor. IntentBuilder_ puts channelUrl, url and type
 * into the extras that loadIntentData reads back.
 */
package com.fenterel.totoro.activity.area.content;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.NoScrollWebView;
import com.fenterel.totoro.ui.view.ContentTopAdView;
import com.fenterel.totoro.ui.view.IntegralPbView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContentWebViewActivity_ extends
        ContentWebViewActivity implements HasViews,
        OnViewChangedListener {

    /**
     * Holds this activity as its listener; it fires onViewChanged whenever a content view is set.
     */
    private final OnViewChangedNotifier binder_ = new OnViewChangedNotifier();

    /**
     * binder_ is made the current notifier so that registerOnViewChangedListener in loadResources
     * attaches to it. The previous notifier is restored after the base onCreate. Setting the
     * layout last triggers onViewChanged, and so setupPage runs with views bound and extras
     * loaded.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(binder_);
        loadResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_content_webview);
    }

    /**
     * View lookup used by onViewChanged for every binding.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void loadResources(Bundle savedInstanceState) {
        final Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        addIntegralPgText = resources_
                .getString(R.string.add_integral_pg_string);
        addIntegralText = resources_.getString(R.string.add_integral_string);
        rulesText = resources_.getString(R.string.rules_string);
        shareNewsTips = resources_.getString(R.string.share_news_tips);
        readNewsReward = resources_.getString(R.string.read_news_reward);
        shareSuccessText = resources_.getString(R.string.share_success);
        shareNewsSuccessText = resources_
                .getString(R.string.share_news_success);
        readRewardTips = resources_.getString(R.string.read_reward_tips);
        shareNewsDelayAmount = resources_
                .getString(R.string.share_news_delay_amount);
        immediateRewardsText = resources_
                .getString(R.string.immediate_rewards_for_sharing_news);
        // Extras are read here so channelUrl, url and type are set before the base onCreate.
        loadIntentData();
    }

    /**
     * Every setContentView variant re-runs onViewChanged, which rebinds the views and calls
     * setupPage again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        binder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        binder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        binder_.notifyViewChanged(this);
    }

    public static ContentWebViewActivity_.IntentBuilder_ intentBuilder(
            Context context) {
        return new ContentWebViewActivity_.IntentBuilder_(context);
    }

    /**
     * The back and share buttons are wired only if the layout contains them. setupPage is called
     * last so it sees every bound view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((NoScrollWebView) hasViews
                .internalFindViewById(R.id.content_detail_wv));
        rulesTv = ((TextView) hasViews.internalFindViewById(R.id.rules_tv));
        integralGrowTv = ((TextView) hasViews
                .internalFindViewById(R.id.integral_grow_tv));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.wv_pb));
        contentAdLayout = ((RelativeLayout) hasViews
                .internalFindViewById(R.id.content_ad_rl));
        timeTv = ((TextView) hasViews.internalFindViewById(R.id.time_tv));
        contentAdTimeLayout = ((RelativeLayout) hasViews
                .internalFindViewById(R.id.content_ad_time_rl));
        integralGrowLayout = ((RelativeLayout) hasViews
                .internalFindViewById(R.id.integral_grow_rl));
        adOneView = ((ContentTopAdView) hasViews.internalFindViewById(R.id.ad_one_iv));
        adTwoView = ((ContentTopAdView) hasViews.internalFindViewById(R.id.ad_two_iv));
        adThreeView = ((ContentTopAdView) hasViews
                .internalFindViewById(R.id.ad_three_iv));
        bottomAdLayout = ((RelativeLayout) hasViews
                .internalFindViewById(R.id.bottom_ad_rl));
        shareSuccessSyncTv = ((TextView) hasViews
                .internalFindViewById(R.id.share_success_sync_tv));
        shareSuccessAsyncTv = ((TextView) hasViews
                .internalFindViewById(R.id.share_success_async_tv));
        readFailLayout = ((LinearLayout) hasViews
                .internalFindViewById(R.id.read_fail_ll));
        progressView = ((IntegralPbView) hasViews
                .internalFindViewById(R.id.progress_ipv));
        adBannerLayout = ((RelativeLayout) hasViews
                .internalFindViewById(R.id.ad_banner_rl));
        View view_back_iv = hasViews.internalFindViewById(R.id.back_iv);
        View view_share_iv = hasViews.internalFindViewById(R.id.share_iv);
        if (view_back_iv != null) {
            view_back_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContentWebViewActivity_.this.exitActivity();
                }
            });
        }
        if (view_share_iv != null) {
            view_share_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContentWebViewActivity_.this.shareNews();
                }
            });
        }
        setupPage();
    }

    /**
     * Missing keys keep the field defaults, for example type 0, which shows no ad.
     */
    private void loadIntentData() {
        final Intent intent_ = this.getIntent();
        final Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("channelUrl")) {
                this.channelUrl = extras_.getString("channelUrl");
            }
            if (extras_.containsKey("url")) {
                this.url = extras_.getString("url");
            }
            if (extras_.containsKey("type")) {
                this.type = extras_.getInt("type");
            }
        }
    }

    /**
     * Re-reads the extras from a replaced intent; views and the loaded page are left as they are.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentData();
    }

    /**
     * Runs the base loadUrl on the main thread with no delay; needed because fetchForceRegex calls
     * it from a background thread.
     */
    @Override
    void loadUrl(final String url) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContentWebViewActivity_.super.loadUrl(url);
            }
        }, 0L);
    }

    @Override
    void onTouchIdle() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContentWebViewActivity_.super.onTouchIdle();
            }
        }, 0L);
    }

    /**
     * Lets the read-timer thread and the web view callbacks report through the main thread.
     */
    @Override
    void reportRead(final int source, final boolean immediate,
            final boolean setNewsReport) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContentWebViewActivity_.super.reportRead(source, immediate,
                        setNewsReport);
            }
        }, 0L);
    }

    @Override
    void showIntegralGrow() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ContentWebViewActivity_.super.showIntegralGrow();
            }
        }, 0L);
    }

    /**
     * Runs the page download off the main thread; any Throwable is passed to the default
     * uncaught-exception handler rather than dropped.
     */
    @Override
    void fetchForceRegex() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ContentWebViewActivity_.super.fetchForceRegex();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builds the launch intent for ContentWebViewActivity_ with its extras.
     */
    public static class IntentBuilder_ extends
            ActivityIntentBuilder<ContentWebViewActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ContentWebViewActivity_.class);
        }

        /**
         * The result request goes through the first available caller: support fragment, then
         * fragment, then Activity. A plain Context starts the activity without a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode,
                        lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context,
                        intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * The extra keys must match those read in loadIntentData.
         */
        public ContentWebViewActivity_.IntentBuilder_ setChannelUrl(
                String channelUrl) {
            return ((ContentWebViewActivity_.IntentBuilder_) super.extra(
                    "channelUrl", channelUrl));
        }

        public ContentWebViewActivity_.IntentBuilder_ setUrl(String url) {
            return ((ContentWebViewActivity_.IntentBuilder_) super.extra("url",
                    url));
        }

        public ContentWebViewActivity_.IntentBuilder_ setType(int type) {
            return ((ContentWebViewActivity_.IntentBuilder_) super.extra("type",
                    type));
        }

        /**
         * homeUrl and url are aliases of setUrl, and contentType of setType.
         */
        public ContentWebViewActivity_.IntentBuilder_ homeUrl(String url) {
            return setUrl(url);
        }

        public ContentWebViewActivity_.IntentBuilder_ url(String url) {
            return setUrl(url);
        }

        public ContentWebViewActivity_.IntentBuilder_ contentType(int type) {
            return setType(type);
        }
    }

    /**
     * Same builder as intentBuilder.
     */
    public static ContentWebViewActivity_.IntentBuilder_ intent(Context context) {
        return intentBuilder(context);
    }
}
