/*
 * Subclass of JudgeDetailActivity that supplies its resources, intent data and view references.
 * onCreate makes viewBinder the current notifier, registers this activity on it, reads two strings
 * and the "id" extra, runs super.onCreate, restores the previous notifier, and then sets the
 * layout. Each setContentView override notifies viewBinder, which calls onViewChanged; that method
 * looks up four views and then calls markAsRead. IntentBuilder builds the launching intent,
 * storing the task id under "id", the key that loadDetail reads back.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.item.agent.TaskTitleItem;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JudgeDetailActivity_
        extends JudgeDetailActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the listeners registered while it is the current notifier; the setContentView
     * overrides notify it so the view fields get filled.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before viewBinderInitialization so registerOnViewChangedListener attaches this
        // activity to viewBinder; the previous notifier is saved here and put back once
        // super.onCreate returns.
        OnViewChangedNotifier _viewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(viewBinder);
        // Runs before super.onCreate, so inviteLabel, showNumsFormat and taskId are already set
        // when the superclass onCreate runs.
        viewBinderInitialization(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(_viewChangedNotifier_);
        // Triggers onViewChanged; the four view fields stay null until this call.
        setContentView(R.layout.activity_judge_detail);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // Unchecked cast: if the view's type does not match what the caller assigns it to, the
        // ClassCastException is thrown at the caller.
        return ((T) findViewById(id));
    }

    private void viewBinderInitialization(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inviteLabel = resources_.getString(R.string.share_task_string);
        showNumsFormat = resources_.getString(R.string.judge_amount_unit_string);
        loadDetail();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.notifyViewChanged(this);
    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews listener$) {
        // All four view fields are assigned before markAsRead runs, so markAsRead can use any of
        // them.
        titleItem = ((TaskTitleItem) listener$.internalFindViewById(R.id.detail_title_tti));
        webView = ((WebView) listener$.internalFindViewById(R.id.judge_detail_wv));
        inviteText = ((TextView) listener$.internalFindViewById(R.id.share_task_tv));
        taskText = ((TextView) listener$.internalFindViewById(R.id.option_tv));
        markAsRead();
    }

    private void loadDetail() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                // If the extras or the "id" key are missing, taskId keeps its previous value,
                // which is 0 on first creation.
                taskId = (long) bundle.getLong("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replacement intent also replaces taskId.
        loadDetail();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, JudgeDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch target precedence is support fragment, then platform fragment, then the
            // context if it is an Activity, and otherwise a plain start.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so requestCode is
                // dropped and the activity is started normally.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder withId(long id) {
            // Stored as a long under "id", which loadDetail reads with getLong.
            return super.extra("id", id);
        }

    }

}
