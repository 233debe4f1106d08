/*
 * Subclass of SquareUserHomeActivity that supplies its dependencies through the AndroidAnnotations
 * API. onCreate loads the three tab labels and reads homeUid from the intent extras, runs the
 * parent onCreate with helper installed, then sets the layout. That setContentView call notifies
 * helper, which runs onViewChanged to bind every view, attach the account click and call
 * initViews. Labels and homeUid are filled before the views, so initViews sees them set.
 * IntentBuilder puts homeUid into the launch intent under the key that injectExtras reads back.
 */
package com.fenterel.totoro.activity.square;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SquareUserHomeActivity_ extends SquareUserHomeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // helper is current while loadStrings registers this activity as its listener. The
        // previous notifier comes back after the parent onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        loadStrings(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Through the overridden setContentView below, this triggers view binding and then
        // initViews.
        setContentView(R.layout.activity_square_user_home);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void loadStrings(Bundle inState) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        postLabel = resources.getString(R.string.topic_post);
        groupsLabel = resources.getString(R.string.square_groups);
        topicLabel = resources.getString(R.string.square_topic);
        // Extras are read before super.onCreate, so homeUid is set before the views and fragments
        // are built.
        injectExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // super here is SquareUserHomeActivity.setContentView, which clears fitsSystemWindows and
        // adds the translucent status flag before the views are bound.
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        appBarLayout = (AppBarLayout) hasViews.internalFindViewById(R.id.abl_content);
        collapsingToolbar = (CollapsingToolbarLayout) hasViews.internalFindViewById(R.id.title_ctbl);
        avatarBackground = (ImageView) hasViews.internalFindViewById(R.id.avater_bg_iv);
        avatarView = (SimpleDraweeView) hasViews.internalFindViewById(R.id.avater_sdv);
        userIdView = (TextView) hasViews.internalFindViewById(R.id.user_id_tv);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.topic_title_tb);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.homepage_title_tl);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.home_pager);
        accountView = (TextView) hasViews.internalFindViewById(R.id.user_account_tv);
        previewView = (PreviewPicturesView) hasViews.internalFindViewById(R.id.preview_pv);
        reloadFrameLayout = (ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout);
        // internalFindViewById returns null when the id is missing. The click is attached only if
        // the view exists, and initViews runs either way.
        if (accountView!= null) {
            accountView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    openAccount();
                }

            }
            );
        }
        // Runs after every field above is assigned, because initViews uses the toolbar, tabs,
        // pager and the other bound views.
        initViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads homeUid when a new intent replaces the current one. Only the field changes;
        // fragments and views already built stay as they are.
        super.setIntent(newIntent);
        injectExtras();
    }

    private void injectExtras() {
        // A missing extras bundle or key leaves homeUid unchanged, which is null on first
        // creation. A value under homeUid that is not a Long throws ClassCastException.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("homeUid")) {
                homeUid = ((Long) extras_.getSerializable("homeUid"));
            }
        }
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, com.fenterel.totoro.activity.square.SquareUserHomeActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
            return new PostActivityStarter(context);
        }

        /**
         * Inject the Extra homeUid
         * 
         */
        public IntentBuilder homeUid(Long homeUid) {
            // Stores the Long as an extra under the key homeUid, which injectExtras reads back
            // with getSerializable.
            return super.extra("homeUid", homeUid);
        }


        /**
         * Alias for homeUid. userId, uid and homeUid all write the same key, so the last call
         * wins.
         */
        public IntentBuilder userId(Long userId) {
            return homeUid(userId);
        }

        /**
         * Another alias that writes the same homeUid extra.
         */
        public IntentBuilder uid(Long userId) {
            return homeUid(userId);
        }
    }


    /**
     * Same as builder; it allows the intent(context).start() form used for MyAccountActivity_.
     */
    public static IntentBuilder intent(Context context) {
        return builder(context);
    }
}
