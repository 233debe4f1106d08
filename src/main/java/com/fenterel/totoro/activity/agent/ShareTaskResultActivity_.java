/*
 * Wires ShareTaskResultActivity to its layout, its RefreshRecyclerView, the placeholder text and
 * the strategy click, then starts it. onCreate installs this instance's OnViewChangedNotifier,
 * registers itself and reads emptyText. It then runs super.onCreate, restores the previous
 * notifier and sets the content view. The notify fired by setContentView calls onViewChanged,
 * which binds the view and runs init(). IntentBuilder starts this screen from a Context, as
 * ShareTaskListActivity.openShareResults does, or from a support fragment.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.ui.RefreshRecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareTaskResultActivity_
    extends ShareTaskResultActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes the registration in init_ attach to this instance's notifier; the previous
        // notifier is restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Last step: the notify it triggers binds the views and runs init(), after base setup is
        // done.
        setContentView(com.fenterel.totoro.R.layout.activity_share_task_result);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched view type fails with ClassCastException at the assignment
        // in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Loaded before the views exist, so the placeholder has its text on the first empty load.
        emptyText = resources_.getString(com.fenterel.totoro.R.string.share_task_result_empty);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after inflating, so onViewChanged can find task_rv.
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

    public static ShareTaskResultActivity_.IntentBuilder createIntentBuilder(Context context) {
        return new ShareTaskResultActivity_.IntentBuilder(context);
    }

    public static ShareTaskResultActivity_.IntentBuilder createIntentBuilder(Fragment fragment) {
        return new ShareTaskResultActivity_.IntentBuilder(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Bound before init(), which uses it at once.
        recyclerView = ((RefreshRecyclerView) hasViews.internalFindViewById(com.fenterel.totoro.R.id.task_rv));
        {
            View view = hasViews.internalFindViewById(com.fenterel.totoro.R.id.ll_strategy);
            // The strategy click is wired only if the layout has this view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ShareTaskResultActivity_.this.openStrategyPage();
                    }

                });
            }
        }
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ShareTaskResultActivity_.IntentBuilder>
    {

        private Fragment supportFragment;
        private android.app.Fragment appFragment;

        public IntentBuilder(Context context) {
            // No fragment is stored, so startForResult falls to the Activity branch or the
            // plain-start branch.
            super(context, ShareTaskResultActivity_.class);
        }

        public IntentBuilder(Fragment fragment) {
            // The host activity serves as the context, and the fragment is kept so the result
            // returns to it.
            super(fragment.getActivity(), ShareTaskResultActivity_.class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (appFragment!= null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive a result; any other Context just starts the
                    // screen.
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
