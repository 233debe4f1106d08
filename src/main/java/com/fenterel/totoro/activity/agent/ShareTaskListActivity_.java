/*
 * Wires ShareTaskListActivity to its layout, views, unit string and strategy click, then starts
 * it. onCreate installs this instance's OnViewChangedNotifier, registers itself and reads
 * yuanUnit. It then runs super.onCreate, restores the previous notifier and only after that sets
 * the content view. Each setContentView overload notifies listeners after inflating, which calls
 * onViewChanged to bind the fields and run init(). IntentBuilder starts this screen from a support
 * fragment.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareTaskListActivity_
    extends ShareTaskListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier makes the registration inside init_ land on this instance. The
        // previous notifier is put back afterwards, so later registrations are not attached here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set after the notifier is restored; the notify it triggers calls onViewChanged, so
        // init() runs only once the layout is inflated.
        setContentView(com.fenterel.totoro.R.layout.activity_share_task_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of another type fails with ClassCastException when it is assigned
        // in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before any view exists, so it is ready when the first response is bound.
        yuanUnit = resources_.getString(com.fenterel.totoro.R.string.yuan);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflating, so onViewChanged can find the views.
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

    public static ShareTaskListActivity_.IntentBuilder createIntentBuilder(Fragment fragment) {
        return new ShareTaskListActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All three fields are bound before init() below, which reads them.
        reloadFrame = ((ReloadableFrameLayout) hasViews.internalFindViewById(com.fenterel.totoro.R.id.reload_frame_layout));
        refreshLayout = ((MaterialRefreshLayout) hasViews.internalFindViewById(com.fenterel.totoro.R.id.refresh_layout));
        taskRecyclerView = ((HeaderFooterRecyclerView) hasViews.internalFindViewById(com.fenterel.totoro.R.id.task_rv));
        {
            View view = hasViews.internalFindViewById(com.fenterel.totoro.R.id.ll_strategy);
            // The strategy click is wired only when the layout has this view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ShareTaskListActivity_.this.openStrategyPage();
                    }

                });
            }
        }
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ShareTaskListActivity_.IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so
            // startForResult routes the result back to it.
            super(fragment.getActivity(), ShareTaskListActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the starter in this order: support fragment, platform fragment, activity. A
            // non-Activity context starts the screen without a result because it cannot receive
            // one.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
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

}
