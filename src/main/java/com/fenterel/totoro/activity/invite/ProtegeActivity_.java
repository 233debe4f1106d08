/*
 * Subclass of ProtegeActivity, built on AndroidAnnotations, that supplies its resources and views
 * and starts it. onCreate installs its own OnViewChangedNotifier, and while that is in place
 * initExtras registers this activity as a listener and reads rightTitle; it then loads the layout.
 * Every setContentView variant notifies the injector, which calls onViewChanged to look up the
 * four views and run init. ProtegeIntentBuilder launches the activity from a fragment, an activity
 * or a plain context.
 */
package com.fenterel.totoro.activity.invite;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProtegeActivity_
        extends ProtegeActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in initExtras add this activity to its own
        // injector. The previous notifier is restored after super.onCreate so that later
        // registrations elsewhere go to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        this.initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore. The overridden setContentView fires onViewChanged, so init
        // runs here with the views already bound.
        setContentView(R.layout.activity_protege);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void initExtras(Bundle extras_) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before any view exists, so rightTitle is ready when onProtegesLoaded and
        // openRewardInfo read it.
        this.rightTitle = resources_.getString(R.string.master_reward_info);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so each call rebinds the views and runs init
        // again, which issues another loadData.
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    public static ProtegeActivity_.ProtegeIntentBuilder intent(Context context) {
        return new ProtegeActivity_.ProtegeIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.reloadFrame = ((ReloadableFrameLayout) provider.internalFindViewById(R.id.reload_frame_layout));
        this.refreshLayout = ((MaterialRefreshLayout) provider.internalFindViewById(R.id.refresh_layout));
        this.protegeList = ((RecyclerView) provider.internalFindViewById(R.id.protege_rv));
        this.titleView = ((WhiteTitleView) provider.internalFindViewById(R.id.title_cab));
        // init comes after all four assignments because setupList and loadData dereference
        // refreshLayout, protegeList and reloadFrame.
        init();
    }

    public static class ProtegeIntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<ProtegeActivity_.ProtegeIntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public ProtegeIntentBuilder(Context context) {
            super(context, ProtegeActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then an Activity context.
            // Any other context falls back to startActivity, which takes no requestCode, so no
            // result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
