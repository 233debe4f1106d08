/*
 * Subclass of JudgeListActivity that fills its resource fields and view references. onCreate makes
 * viewBinder the current notifier, registers this activity, and loads four strings and the
 * empty-state drawable before super.onCreate. It then restores the previous notifier and sets the
 * layout, which notifies viewBinder and so calls onViewChanged. onViewChanged looks up six views
 * and calls setupViews, which starts the first load. Unlike the other two subclasses, it reads no
 * intent extras. intentBuilder is an alias for createIntentBuilder.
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
import android.widget.TextView;

import com.pulltorefresh.tyk.library.PtrDefRecyclerView;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * 评审列表
 */
public final class JudgeListActivity_
        extends JudgeListActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its listener and calls onViewChanged whenever content is set through
     * the overrides below.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in so the registration in viewBinderInitialization lands on viewBinder, and
        // swapped back after super.onCreate.
        OnViewChangedNotifier _viewChangedNotifier_ = OnViewChangedNotifier.replaceNotifier(viewBinder);
        viewBinderInitialization(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(_viewChangedNotifier_);
        // Triggers onViewChanged; the view fields are null until then.
        setContentView(R.layout.activity_judge_list);
    }

    @Override
    public <T extends View>
    T internalFindViewById(int id) {
        // Unchecked cast; the wrong view type surfaces as a ClassCastException where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    private void viewBinderInitialization(Bundle savedInstanceState) {
        Resources resources_ = getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        title = resources_.getString(R.string.judge_list_title);
        emptyText = resources_.getString(R.string.base_empty_text);
        noviceStrategyId = resources_.getString(R.string.judge_novice);
        advanceStrategyId = resources_.getString(R.string.judge_advance);
        // Resolved with ContextCompat so the drawable lookup works across API levels; it is shown
        // when a load returns an empty list.
        emptyDrawable = ContextCompat.getDrawable(this, R.drawable.task_list_empty);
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
        answerButton = ((TextView) listener$.internalFindViewById(R.id.answer_tv));
        noviceButton = ((TextView) listener$.internalFindViewById(R.id.novice_tv));
        advanceButton = ((TextView) listener$.internalFindViewById(R.id.advance_tv));
        reloadFrame = ((ReloadableFrameLayout) listener$.internalFindViewById(R.id.reload_frame_layout));
        listView = ((PtrDefRecyclerView) listener$.internalFindViewById(R.id.judge_list_pdrv));
        // setupViews uses every field assigned above and starts the first network load, so it must
        // come after the lookups.
        setupViews();
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, JudgeListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is support fragment, then platform fragment, then an Activity
            // context, and otherwise a plain start that ignores requestCode.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }


    /**
     * Same as createIntentBuilder; both return a new IntentBuilder for the given context.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return createIntentBuilder(context);
    }
}
