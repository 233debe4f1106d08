/*
 * Extends JudgeActivity to fill its empty-state resources and category extra and to bind its four
 * views from activity_judge. onCreate makes viewRegistry the current notifier while init registers
 * this activity and reads the resources and extras, restores the previous notifier after
 * super.onCreate, then sets the layout. Each setContentView notifies onViewChanged, which binds
 * the views and calls start.
 */
package com.fenterel.totoro.activity.agent;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;

public final class JudgeActivity_
    extends JudgeActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{
    private final org.androidannotations.api.view.OnViewChangedNotifier viewRegistry = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same order as CameraActivity_: the registration in init must land in viewRegistry, so
        // the swap comes first and is undone after super.onCreate.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewRegistry);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_judge);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(((org.androidannotations.api.view.OnViewChangedListener) this));
        emptyText = resources_.getString(R.string.base_empty_text);
        // emptyText and emptyDrawable are ready before any response can reach showEmpty.
        emptyDrawable = ContextCompat.getDrawable(this, R.drawable.task_list_empty);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any later setContentView call rebinds the views and runs start again, which clears the
        // list and requests it from the start.
        viewRegistry.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewRegistry.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        viewRegistry.notifyViewChanged(((org.androidannotations.api.view.HasViews) this));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
        titleView = ((WhiteTitleView) finder.internalFindViewById(R.id.title_wtv));
        recyclerView = ((RecyclerView) finder.internalFindViewById(R.id.judge_list_rv));
        reloadFrame = ((ReloadableFrameLayout) finder.internalFindViewById(R.id.reload_frame_layout));
        refreshLayout = ((MaterialRefreshLayout) finder.internalFindViewById(R.id.refresh_layout));
        // start comes after all four fields are bound, since setupViews and requestJudgeList use
        // each of them.
        start();
    }

    private void readIntentExtras() {
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            if (args.containsKey("category")) {
            // Without a "category" extra the field stays null, and setupViews passes that null to
            // setTitle.
            category = args.getString("category");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent updates category only; the shown title changes only if start runs again.
        readIntentExtras();
    }

}
