/*
 * Subclass of AnswerInfoListActivity that loads its string and drawable resources and finds its
 * views, then calls init once the views exist. onCreate installs its own OnViewChangedNotifier and
 * registers itself as a listener, then restores the previous notifier. Every setContentView
 * overload fires that notifier, which runs onViewChanged to assign the view fields and start the
 * screen. IntentBuilder launches the activity from a fragment, an activity or a plain context.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.pulltorefresh.tyk.library.PtrDefRecyclerView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.TasksSortView;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnswerInfoListActivity_ extends com.fenterel.totoro.activity.agent.AnswerInfoListActivity implements OnViewChangedListener, HasViews {

    /**
     * Holds this activity as its listener. setContentView notifies it, which runs onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // The swap makes registerOnViewChangedListener in injectResources attach this activity to
        // its own injector rather than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        injectResources(bundle);
        super.onCreate(bundle);
        // Restores the previous notifier after super.onCreate so that later registrations go back
        // to it.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the fields are injected, so the onViewChanged and init it triggers can use
        // title, emptyText and emptyDrawable.
        setContentView(R.layout.activity_answer_info_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void injectResources(Bundle bundle) {
        Resources resources = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        title = resources.getString(R.string.judge_answer_info);
        emptyText = resources.getString(R.string.base_empty_text);
        emptyDrawable = ContextCompat.getDrawable(this, R.drawable.task_list_empty);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged((HasViews) this);
    }

    public static AnswerInfoListActivity_.IntentBuilder intent(Context context) {
        return new AnswerInfoListActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The views are assigned before init, because init and setupViews dereference every one of
        // these fields straight away.
        titleView = ((WhiteTitleView) hasViews.internalFindViewById(R.id.title_wtv));
        accountSortView = ((com.fenterel.totoro.ui.view.TasksSortView) hasViews.internalFindViewById(R.id.rank_account_tv));
        answerSortView = ((com.fenterel.totoro.ui.view.TasksSortView) hasViews.internalFindViewById(R.id.rank_answer_tv));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        taskList = ((PtrDefRecyclerView) hasViews.internalFindViewById(R.id.tasks_list_pdrv));
        init();
    }

    public static class IntentBuilder extends ActivityIntentBuilder<AnswerInfoListActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AnswerInfoListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {

            // A support fragment takes precedence, then a platform fragment, then an Activity
            // context, and each of these delivers the result to its own caller.
            if (supportFragment != null) {
                // Unlike the other branches, this call does not pass lastOptions.
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // A non-Activity context gets a plain startActivity, so requestCode is dropped and
                // no result comes back.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
