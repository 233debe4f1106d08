/*
 * Extends TasksListActivity by filling its view fields, empty-state resources and intent extras,
 * and supplies an intent builder for them. onCreate runs init_ before the parent's onCreate, so
 * the extras and empty-state values are ready first, and sets the layout afterwards. Setting the
 * layout fires onViewChanged, which binds every view, hooks the open-GPS button to openAppSettings
 * and ends with initViews, starting the first load. setIntent re-reads the extras but does not
 * reload the list.
 */
package com.fenterel.totoro.activity.agent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public final class TasksListActivity_
    extends TasksListActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and empty-state resources are loaded before the parent's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged and through it initViews, so the first task request starts
        // here.
        setContentView(R.layout.activity_tasks_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        Resources resources_ = this.getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Used by the response handler's showEmptyView when a page comes back with no items.
        emptyText = resources_.getString(R.string.base_empty_text);
        emptyDrawable = ContextCompat.getDrawable(this, R.drawable.task_list_empty);
        loadIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static TasksListActivity_.TasksListIntentBuilder intent(Context context) {
        return new TasksListActivity_.TasksListIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        locationTipsLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.agent_location_tips_rl));
        titleView = ((WhiteTitleView) hasViews.internalFindViewById(R.id.title_wtv));
        reloadLayout = ((ReloadableFrameLayout) hasViews.internalFindViewById(R.id.reload_frame_layout));
        rankLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.rank_ll));
        publishSortView = ((TasksSortView) hasViews.internalFindViewById(R.id.rank_publish_tv));
        amountSortView = ((TasksSortView) hasViews.internalFindViewById(R.id.rank_amount_tv));
        numberSortView = ((TasksSortView) hasViews.internalFindViewById(R.id.rank_getnumber_tv));
        listView = ((PtrDefRecyclerView) hasViews.internalFindViewById(R.id.tasks_list_pdrv));
        View view_ = hasViews.internalFindViewById(R.id.open_gps_tv);
        if (view_!= null) {
            view_.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens this app's system settings page and finishes the list screen.
                    TasksListActivity_.this.openAppSettings();
                }

            }
            );
        }
        // Called last because initViews uses all the view fields assigned above.
        initViews();
    }

    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                pageTitle = extras_.getString("title");
            }
            if (extras_.containsKey("tagId")) {
                // Read back as boxed Integer, matching what setTagId stores; a missing key leaves
                // null, which loadTasks treats as not given.
                tagId = ((Integer) extras_.getSerializable("tagId"));
            }
            if (extras_.containsKey("sId")) {
                sId = ((Integer) extras_.getSerializable("sId"));
            }
            if (extras_.containsKey("taskBasic")) {
                taskBasic = ((Integer) extras_.getSerializable("taskBasic"));
            }
            if (extras_.containsKey("type")) {
                // type is a primitive, so a missing key leaves 0, which shows the sort bar.
                type = extras_.getInt("type");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only the fields change; the request already built in loadTasks keeps the old values,
        // because initViews is not called again.
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    public static class TasksListIntentBuilder
        extends ActivityIntentBuilder<TasksListActivity_.TasksListIntentBuilder> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment supportFragment_;

        public TasksListIntentBuilder(Context context) {
            super(context, TasksListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same launch order as every such builder: support fragment, platform fragment,
            // Activity context, then a plain startActivity without a request code.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public TasksListActivity_ .TasksListIntentBuilder setTitle(String title) {
            return super.extra("title", title);
        }

        public TasksListActivity_ .TasksListIntentBuilder setTagId(Integer tagId) {
            return super.extra("tagId", tagId);
        }

        public TasksListActivity_ .TasksListIntentBuilder setSId(Integer sId) {
            return super.extra("sId", sId);
        }

        public TasksListActivity_ .TasksListIntentBuilder setTaskBasic(Integer taskBasic) {
            return super.extra("taskBasic", taskBasic);
        }

        public TasksListActivity_ .TasksListIntentBuilder setType(int type) {
            // Stored as a primitive int and read back with getInt, unlike the boxed id extras.
            return super.extra("type", type);
        }


        /**
         * Title is the only extra with a short alias; it delegates to setTitle.
         */
        public TasksListActivity_.TasksListIntentBuilder title(String title) {
            return setTitle(title);
        }
    }

}
