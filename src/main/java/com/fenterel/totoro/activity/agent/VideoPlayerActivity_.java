/*
 * Binds VideoPlayerActivity through AndroidAnnotations. onCreate reads the playUrl and title
 * extras, registers this activity for view callbacks, then sets activity_player. That
 * setContentView notifies onViewChanged, which looks up the player, the title bar, the back icon
 * and the title text, then calls setupPlayer. The nested IntentBuilder stores playUrl in the
 * launching intent.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.agent.PlayerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoPlayerActivity_ extends VideoPlayerActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap scopes registration to this activity's notifier during init_; the previous
        // notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the extras are read, so setupPlayer sees playUrl and title.
        setContentView(R.layout.activity_player);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // A later setContentView runs onViewChanged again, and so setupPlayer, which re-adds the
        // listeners and sets the URL again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only keys present in the new intent overwrite playUrl and title. The player is not given
        // the new URL, because setupPlayer is not called here.
        readExtras();
    }

    public static VideoPlayerActivity_.IntentBuilder intentBuilder(Context context) {
        return new VideoPlayerActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        player = ((PlayerView) hasViews.internalFindViewById(R.id.sample_pv));
        titleLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.title_ll));
        backView = ((ImageView) hasViews.internalFindViewById(R.id.back_iv));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_tv));
        setupPlayer();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A view of another type throws ClassCastException at the assignment in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    private void readExtras() {
        // Without extras, playUrl and title stay null, so setupPlayer passes a null URL to the
        // player.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("playUrl")) {
                playUrl = extras_.getString("playUrl");
            }
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
        }
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<VideoPlayerActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, VideoPlayerActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch order as VerifyInfoActivity_.IntentBuilder: support fragment, then
            // platform fragment, then Activity context, then a plain Context without a result.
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
            // The returned PostActivityStarter wraps the same context.
            return new PostActivityStarter(context);
        }

        /**
         * Stored under playUrl, the key readExtras reads; url is an alias for this setter.
         */
        public IntentBuilder setPlayUrl(String playUrl) {
            return super.extra("playUrl", playUrl);
        }


        public IntentBuilder url(String url) {
            return setPlayUrl(url);
        }
    }

}
