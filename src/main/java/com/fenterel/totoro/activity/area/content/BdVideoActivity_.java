/*
 * Subclass that binds BdVideoActivity's views, strings and extra, then starts its loading.
 * onCreate loads the two format strings and the "info" extra and registers itself as view
 * listener. setContentView then fires onViewChanged, which finds each view by id and calls
 * loadData. tick is rerouted to the main thread, and IntentBuilder stores a BdVideoInfo under
 * "info" to open the page.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BdVideoInfo;
import com.fenterel.totoro.ui.view.IntegralPbView;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BdVideoActivity_
        extends BdVideoActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Notifier whose listeners are told each time a content view is set.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this page's notifier so that the listener registered in initFromBundle lands on
        // it, and puts the previous one back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(binder);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, so views are bound and loadData runs during
        // onCreate.
        setContentView(R.layout.activity_bd_video);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void initFromBundle(Bundle savedInstanceState) {

        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        addIntegralString = resources_.getString(R.string.add_integral_string);
        rulesString = resources_.getString(R.string.rules_string);
        // Extras are read before the layout is set, so videoInfo is ready when loadData runs.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so views are bound again whatever layout is set.
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        binder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        binder.notifyViewChanged(this);
    }

    public static BdVideoActivity_.IntentBuilder builder(Context context) {
        return new BdVideoActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.video_wv));
        tagRecyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.tag_rv));
        tagInfoTextView = ((TextView) hasViews.internalFindViewById(R.id.tag_info_tv));
        submitTextView = ((TextView) hasViews.internalFindViewById(R.id.submit_tv));
        videoProgress = ((IntegralPbView) hasViews.internalFindViewById(R.id.video_pb));
        rulesTextView = ((TextView) hasViews.internalFindViewById(R.id.rules_tv));
        integralGrowTextView = ((TextView) hasViews.internalFindViewById(R.id.integral_grow_tv));
        integralGrowLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.integral_grow_rl));
        tagsLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.tags_rl));
        bannerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.banner_rl));
        // Runs only after every view field is set, since its callbacks write to them.
        loadData();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing "info" extra leaves videoInfo null.
            if (extras_.containsKey("info")) {
                videoInfo = ((BdVideoInfo) extras_.getSerializable("info"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras so a new intent replaces videoInfo; views that are already loaded are
        // not refreshed.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    void tick() {
        // Timer threads call tick, so this posts the real tick to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                BdVideoActivity_.super.tick();
            }
        }, 0);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<BdVideoActivity_.IntentBuilder> {

        private android.support.v4.app.Fragment fragment;
        private Fragment appFragment;

        public IntentBuilder(Context context) {
            super(context, BdVideoActivity_.class);
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment != null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stored under "info", the key that loadExtras reads.
         */
        public BdVideoActivity_.IntentBuilder info(BdVideoInfo info) {
            return super.extra("info", info);
        }

    }
}
