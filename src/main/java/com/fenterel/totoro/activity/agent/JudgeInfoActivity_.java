/*
 * Subclass of JudgeInfoActivity that supplies its strings, the judge id and its view references.
 * onCreate makes viewBinder the current notifier and registers this activity. It reads the title
 * and the join-count format, reads the "id" extra into judgeId before super.onCreate, restores the
 * previous notifier, and sets the layout. Each setContentView override notifies viewBinder, which
 * calls onViewChanged; that method looks up eighteen views and then calls initViews. The private
 * loadTaskInfo here only reads the extra; it does not override the superclass method of the same
 * name, because both are private.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.tencent.smtt.sdk.WebView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 评审任务详情
 */

public final class JudgeInfoActivity_
        extends JudgeInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Receives this activity as a listener during onCreate and calls onViewChanged whenever
     * content is set.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewBinder must be current before viewBinderInitialization registers the listener; the
        // saved notifier is restored after super.onCreate.
        OnViewChangedNotifier _viewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(viewBinder);
        viewBinderInitialization(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(_viewChangedNotifier_);
        // Setting the layout triggers onViewChanged and therefore initViews; the superclass's view
        // fields stay null before this point.
        setContentView(R.layout.activity_judge_info);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // Unchecked cast; a mismatched view type fails with ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void viewBinderInitialization(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources_.getString(R.string.judge_detail_title_string);
        joinNumsFormat = resources_.getString(R.string.judge_join_nums);
        // Resolves to this class's private loadTaskInfo, so judgeId is set before super.onCreate
        // and before initViews uses it.
        loadTaskInfo();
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
        titleView = ((WhiteTitleView) listener$.internalFindViewById(R.id.title_wtv));
        titleText = ((TextView) listener$.internalFindViewById(R.id.title_tv));
        progressBar = ((ProgressBar) listener$.internalFindViewById(R.id.judge_complete_pb));
        countText = ((TextView) listener$.internalFindViewById(R.id.count_tv));
        joinNumsText = ((TextView) listener$.internalFindViewById(R.id.join_nums));
        freeText = ((TextView) listener$.internalFindViewById(R.id.free_tv));
        accountsText = ((TextView) listener$.internalFindViewById(R.id.accounts_tv));
        timeLimitText = ((TextView) listener$.internalFindViewById(R.id.time_limit_tv));
        accuracyText = ((TextView) listener$.internalFindViewById(R.id.accuracy_tv));
        deadlineText = ((TextView) listener$.internalFindViewById(R.id.deadline_tv));
        detailWebView = ((WebView) listener$.internalFindViewById(R.id.judge_detail_wv));
        studyButton = ((TextView) listener$.internalFindViewById(R.id.study_tv));
        examButton = ((TextView) listener$.internalFindViewById(R.id.exam_tv));
        answerButton = ((TextView) listener$.internalFindViewById(R.id.answer_tv));
        reloadFrame = ((ReloadableFrameLayout) listener$.internalFindViewById(R.id.reload_frame_layout));
        expText = ((TextView) listener$.internalFindViewById(R.id.exp_tv));
        taskTypeText = ((TextView) listener$.internalFindViewById(R.id.task_type_tv));
        skillLayout = ((RelativeLayout) listener$.internalFindViewById(R.id.skill_rl));
        // Must come last: initViews leads to loadTaskInfo and bindTaskDetail, which use titleView,
        // reloadFrame and the other views assigned above.
        initViews();
    }

    private void loadTaskInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                // Without extras or an "id" key, judgeId keeps its current value, which is 0 at
                // first creation.
                judgeId = (long) bundle.getLong("id");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads "id" from a replacement intent, but nothing here reloads the task with the new
        // id.
        loadTaskInfo();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, JudgeInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context, and otherwise a plain start.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot get a result back, so requestCode is
                // ignored.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder withId(long id) {
            // Written under "id" as a long, matching the key and getLong call in loadTaskInfo.
            return super.extra("id", id);
        }

    }

}
