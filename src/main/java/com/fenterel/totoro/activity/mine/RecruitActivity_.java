/*
 * Subclass that wires RecruitActivity to its layout and supplies a builder for intents that start
 * it. In onCreate it fills the string fields from resources and registers itself for view-change
 * callbacks, then sets the content view. Every setContentView overload notifies it, and
 * onViewChanged binds the reload frame, refresh layout and task list by id before calling
 * loadData.
 */
package com.fenterel.totoro.activity.mine;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

public final class RecruitActivity_
    extends RecruitActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; init_ registers this activity on it while it is the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current for init_ and super.onCreate, then the previous
        // one is restored, so the registration in init_ lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged through the override below, which in turn
        // starts loading.
        setContentView(R.layout.activity_recruit);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to whatever type the caller assigns to; a wrong view type fails with
        // ClassCastException at that assignment.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The strings are read before super.onCreate, so they are ready by the time loadData
        // formats the header.
        yuanText = resources_.getString(R.string.yuan);
        alreadyBindText = resources_.getString(R.string.already_bing);
        personUnit = resources_.getString(R.string.person);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the view is set lets onViewChanged find views in the new hierarchy; the
        // other two overloads do the same.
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

    public static RecruitActivity_.IntentBuilder_ intent(Context context) {
        return new RecruitActivity_.IntentBuilder_(context);
    }

    /**
     * The views must be bound before loadData, which adds the header to taskList and hands
     * reloadFrame to the request.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        reloadFrame = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(R.id.refresh_layout));
        taskList = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(R.id.task_rv));
        loadData();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecruitActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RecruitActivity_.class);
        }

        /**
         * Starts from the support fragment if one is set, else the platform fragment, else the
         * context; an Activity context gets a result request, and any other context gets a plain
         * start in which requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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

    }


    /**
     * Same as intent(context).
     */
    public static RecruitActivity_.IntentBuilder_ builder(Context context) {
        return intent(context);
    }
}
