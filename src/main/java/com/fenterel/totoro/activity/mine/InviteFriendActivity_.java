/*
 * Fills InviteFriendActivity: before super.onCreate it loads the yuan and coin labels from
 * resources and registers for view changes. Inflating activity_invite_friend fires the notifier,
 * and onViewChanged binds the reload layout, refresh layout and recycler view, then calls
 * initView, which starts the first network load. InviteFriendIntentBuilder builds intents for this
 * class from a context or a support fragment, and from a fragment the result goes back to that
 * fragment.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InviteFriendActivity_ extends InviteFriendActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier current so initResources registers this activity on it; the previous
        // notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initResources(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation leads to onViewChanged and then initView, so the task request starts here.
        setContentView(R.layout.activity_invite_friend);
    }

    private void initResources(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the layout exists because bindHeader uses both labels when the first response
        // arrives.
        this.yuanLabel = resources_.getString(R.string.yuan);
        this.coinLabel = resources_.getString(R.string.poster_coin);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notify call follows super so the three views can be found.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews __view) {
        reloadLayout = (ReloadableFrameLayout) __view.internalFindViewById(R.id.reload_frame_layout);
        refreshLayout = (MaterialRefreshLayout) __view.internalFindViewById(R.id.refresh_layout);
        recyclerView = (HeaderFooterRecyclerView) __view.internalFindViewById(R.id.task_rv);
        // Called only after all three views are assigned, since setupRefresh, setupHeader and the
        // first load use them.
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static InviteFriendIntentBuilder intentBuilder(Context context) {
        return new InviteFriendIntentBuilder(context);
    }

    /**
     * Keeps the support fragment so startForResult launches through it.
     */
    public static InviteFriendIntentBuilder intentBuilder(Fragment fragment) {
        return new InviteFriendIntentBuilder(fragment);
    }

    public static class InviteFriendIntentBuilder
        extends ActivityIntentBuilder<InviteFriendIntentBuilder> {

        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public InviteFriendIntentBuilder(Context context) {
            super(context, InviteFriendActivity_.class);
        }

        public InviteFriendIntentBuilder(Fragment fragment) {
            // Uses the fragment's activity as the context; getActivity returns null when the
            // fragment is not attached.
            super(fragment.getActivity(), InviteFriendActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then framework fragment, then the context; a context
            // that is not an Activity uses startActivity, so requestCode is ignored and no result
            // comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment == null) {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                } else {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }


    /**
     * Same as intentBuilder(fragment).
     */
    public static InviteFriendIntentBuilder intent(Fragment fragment) {
        return intentBuilder(fragment);
    }
}
