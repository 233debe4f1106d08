/*
 * Wires JudgeNewStrategyActivity into the AndroidAnnotations runtime. onCreate first copies the
 * "title" and "webData" extras into title and url, then inflates the layout. The view-changed
 * callback that follows binds titleView and webView and calls setupWebView, so the page loads with
 * values that are already present. A per-instance OnViewChangedNotifier is made current only while
 * this activity registers itself, which lets later setContentView calls reach onViewChanged.
 * JudgeNewStrategyActivityBuilder assembles the launching Intent with those extras and starts it.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.tencent.smtt.sdk.WebView;

public final class JudgeNewStrategyActivity_
    extends JudgeNewStrategyActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    /**
     * This activity registers with it in initAnnotations, and each setContentView uses it to
     * trigger view binding.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier viewNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current notifier so initAnnotations registers this activity with
        // it; the previous one is restored right after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate, so title and url hold the Intent's values before any view
        // binding happens.
        initAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires onViewChanged; titleView and webView stay null until this call, so
        // nothing may touch them earlier.
        setContentView(R.layout.activity_judge_new_strategy);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller expects; a view of another class fails with
        // ClassCastException where the result is assigned.
        return ((T) findViewById(id));
    }

    private void initAnnotations(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    public static JudgeNewStrategyActivityBuilder createBuilder(Context context) {
        return new JudgeNewStrategyActivityBuilder(context);
    }

    @Override
    public void onViewChanged(final org.androidannotations.api.view.HasViews hasViews) {
        titleView = ((WhiteTitleView) hasViews.internalFindViewById(R.id.title_wtv));
        webView = ((WebView) hasViews.internalFindViewById(R.id.strategy_new_wv));
        // Called only after both lookups, because setupWebView dereferences titleView and webView.
        setupWebView();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // An absent bundle or key leaves the field as it was, which is null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("webData")) {
                url = extras_.getString("webData");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Rereads the extras so title and url follow the new Intent; the title view and the loaded
        // page are not refreshed here.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static class JudgeNewStrategyActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<JudgeNewStrategyActivityBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public JudgeNewStrategyActivityBuilder(Context context) {
            super(context, JudgeNewStrategyActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Launch preference is support fragment, then platform fragment, then an Activity
            // context; a plain Context can only startActivity, so requestCode is dropped and no
            // result returns.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public JudgeNewStrategyActivityBuilder withTitle(String title) {
            // Key "title" is copied into title.
            return super.extra("title", title);
        }

        public JudgeNewStrategyActivityBuilder withWebData(String webData) {
            // Key "webData" is the one readIntentExtras copies into url.
            return super.extra("webData", webData);
        }


        public JudgeNewStrategyActivityBuilder withUrl(String url) {
            // Alias for withWebData; both set the same extra.
            return withWebData(url);
        }
    }

}
