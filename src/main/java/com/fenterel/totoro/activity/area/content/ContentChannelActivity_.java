/*
 * Subclass that binds ContentChannelActivity's view and extra, then calls its setupViews. onCreate
 * reads the "indicators" extra and registers itself as view listener, and setContentView then
 * fires onViewChanged. That binds channel_rv and calls setupViews. IntentBuilder is built from a
 * support Fragment, so a page started for a result reports back to that fragment.
 */
package com.fenterel.totoro.activity.area.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.NewsIndicatorList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 资讯频道
 */
public final class ContentChannelActivity_
        extends ContentChannelActivity
        implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this page's notifier so the listener registered next lands on it, and restores
        // the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(binder);
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, so the list is bound and set up during
        // onCreate.
        setContentView(R.layout.activity_content_channel);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void initFromBundle(Bundle savedInstanceState) {

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras come before the layout, so indicatorList is set before setupViews runs.
        loadExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ContentChannelActivity_.IntentBuilder builder(Fragment fragment) {
        return new ContentChannelActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.channel_rv));
        // Runs after recyclerView is assigned, so setupViews can use it.
        setupViews();
    }

    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            // A missing "indicators" extra leaves indicatorList unset.
            if (extras_.containsKey("indicators")) {
                indicatorList = ((NewsIndicatorList) extras_.getSerializable("indicators"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent replaces indicatorList, but the list already on screen is not rebuilt.
        super.setIntent(newIntent);
        loadExtras();
    }


    public static class IntentBuilder
            extends ActivityIntentBuilder<ContentChannelActivity_.IntentBuilder> {

        private android.app.Fragment appFragment;
        private Fragment supportFragment;

        public IntentBuilder(Fragment fragment) {
            // The fragment's activity becomes the context, so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), ContentChannelActivity_.class);
            supportFragment = fragment;
        }


        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // supportFragment is always set by the only constructor, so results go back to that
            // fragment.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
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

        public ContentChannelActivity_.IntentBuilder indicators(NewsIndicatorList indicators) {
            // Stored under "indicators", the key that loadExtras reads.
            return super.extra("indicators", indicators);
        }

    }
}
