/*
 * Prepares ReplayAllActivity by reading the "comment" and "postId" extras into the parent's
 * fields, binding the title, list, refresh layout and reply view, and then handing control to
 * bindViews. During onCreate, initReplay runs while this activity's notifier is installed, so the
 * view listener registers there. setContentView afterwards fires that notifier and so reaches
 * onViewChanged. The nested IntentBuilder adds a typed setter for the comment extra.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.square.Comment;
import com.fenterel.totoro.ui.view.SquareReplayView;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReplayAllActivity_ extends ReplayAllActivity implements OnViewChangedListener, HasViews {
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initReplay must run while viewHelper is the current notifier, or its listener
        // registration would not reach this activity, and the old notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        this.initReplay(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        this.setContentView(R.layout.activity_replay_all);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for ids that are absent from the layout, and the cast is unchecked.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying here means any later change of content view binds the four fields again and
        // calls bindViews again.
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    public static ReplayAllActivity_.IntentBuilder intent(Context context) {
        return new ReplayAllActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleView = (WhiteTitleView)hasViews.internalFindViewById(R.id.title_wtv);
        this.replayRecyclerView = (HeaderFooterRecyclerView)hasViews.internalFindViewById(R.id.replay_rv);
        this.refreshLayout = (MaterialRefreshLayout)hasViews.internalFindViewById(R.id.refresh_layout);
        this.replayView = (SquareReplayView)hasViews.internalFindViewById(R.id.replay_spv);
        // Runs only after all four fields are assigned, so bindViews can use them.
        this.bindViews();
    }

    private void loadReplayExtras() {
        Bundle args_ = this.getIntent().getExtras();
        if (args_ != null) {
            // Both extras are optional, and an absent key keeps the field's current value.
            if (args_.containsKey("comment")) {
                this.comment = (Comment) args_.getSerializable("comment");
            }

            if (args_.containsKey("postId")) {
                // The cast to Long requires the extra to be stored as a Long value, and an absent
                // key leaves postId null on first launch.
                this.postId = (Long) args_.getSerializable("postId");
            }
        }

    }

    /**
     * Registration and the reading of extras both happen before super.onCreate, so comment and
     * postId are already set during the parent's own creation.
     */
    private void initReplay(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.loadReplayExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again so comment and postId follow a replacement intent, but views that
        // are already bound are not refreshed by this call.
        super.setIntent(newIntent);
        this.loadReplayExtras();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<ReplayAllActivity_.IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, ReplayAllActivity_.class);
        }

        /**
         * Tries a support fragment, then a framework fragment, then an Activity context to get a
         * result, and a plain context falls back to startActivity, which loses the request code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if(this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if(this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }

        /**
         * Stored under "comment", the key that loadReplayExtras reads back.
         */
        public ReplayAllActivity_.IntentBuilder comment(Comment comment) {
            return super.extra("comment", comment);
        }
    }
}
