/*
 * Popup that shows either cached tasks or a pushed task that did not pass, with cached tasks
 * taking precedence. Each task becomes a TaskPop row of title and amount plus amountSuffix, shown
 * in a RecyclerView. The action button gets a click action built for the case shown. openMyTasks
 * and openCacheTask each navigate and then close the popup.
 */
package com.fenterel.totoro.activity.agent;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.net.model.CacheTask;
import com.fenterel.totoro.data.net.model.PushMessage;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.fragment.detail.MyTasksListFragment_;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.ui.util.ClickBinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskPopActivity extends BaseAnnoActovity {

    /**
     * Passed as the source when the task list is opened from here.
     */
    String tabName = "推送任务弹窗";

    ImageView iconView;
    TextView titleView;
    RecyclerView recyclerView;
    TextView moreView;
    TextView actionView;

    String amountSuffix;
    PushMessage pushMessage;
    CacheTask cacheTask;

    /**
     * Rows for the adapter; rebuilt each time content is shown, and null until then.
     */
    private List<TaskPop> taskPops;

    void close() {
        finish();
    }

    void showContent() {
        // When both are set only the cached tasks are shown; when neither is set the popup stays
        // empty.
        if(cacheTask != null) {
            showCacheTask(cacheTask);
        } else if(pushMessage != null) {
            showPushMessage(pushMessage);
        }
    }

    private void showPushMessage(PushMessage pushMessage) {
        iconView.setImageResource(R.drawable.no_pass_task_ic);
        titleView.setText(getString(R.string.push_no_pass_task_title));
        taskPops = new ArrayList<>();
        // A pushed message always gives exactly one row.
        taskPops.add(new TaskPop(pushMessage.task_title,pushMessage.task_amount + amountSuffix));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TaskPopAdapter());
        ClickBinder.bind(actionView, TaskPopClickAction.create(this));
    }

    private void showCacheTask(CacheTask cacheTask) {
        iconView.setImageResource(R.drawable.cache_task_ic);
        // The title is formatted with the total count, which can be larger than the number of
        // rows.
        titleView.setText(getString(R.string.cache_task_title,cacheTask.getCount()));
        taskPops = new ArrayList<>();
        for(CacheTask.CacheTaskList task:cacheTask.getArray()) {
            taskPops.add(new TaskPop(task.getTitle(),task.getAmount() + amountSuffix));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TaskPopAdapter());
        // "More" appears only when exactly three rows arrived and the count is higher. With 3 rows
        // and a count of 5 it shows; with 2 rows and a count of 5 it does not.
        if(cacheTask.getArray().size() < cacheTask.getCount() && cacheTask.getArray().size() == 3) {
            moreView.setVisibility(View.VISIBLE);
        }
        ClickBinder.bind(actionView, TaskPopTaskAction.create(this, cacheTask));
    }

    class TaskPopAdapter extends RecyclerView.Adapter<TaskPopViewHolder> {
        @Override
        public TaskPopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskPopViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_push_task,recyclerView,false));
        }

        @Override
        public void onBindViewHolder(TaskPopViewHolder holder, int position) {
            holder.bind(taskPops.get(position));
        }

        @Override
        public int getItemCount() {
            return taskPops == null ? 0 : taskPops.size();
        }
    }

    class TaskPopViewHolder extends RecyclerView.ViewHolder {
        public TaskPopViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills the row's title and amount views from the prepared strings.
         */
        public void bind(TaskPop taskPop) {
            TextView titleView = (TextView)itemView.findViewById(R.id.title_tv);
            TextView amountView = (TextView)itemView.findViewById(R.id.amount_tv);
            titleView.setText(taskPop.title);
            amountView.setText(taskPop.amount);
        }
    }

    class TaskPop implements Serializable {

        public String title;
        public String amount;

        public TaskPop(String title,String amount) {
            this.title = title;
            this.amount = amount;
        }
    }

    /**
     * Opens the task list and closes the popup.
     */
    void openMyTasks() {
        new MyTasksListFragment_();
        // Opens the task list tagged with tabName, then closes the popup.
        FragmentNavigator.start(this, MyTasksListFragment_.builder().setSource(tabName).build());
        finish();
    }

    /**
     * The action button of the cached-task popup.
     */
    void openCacheTask(CacheTask cacheTask) {
        // With more than one cached task the list opens; with exactly one its detail opens. An
        // empty array reaches get(0), which throws.
        if (cacheTask.getArray().size() > 1) {
            new MyTasksListFragment_();
            FragmentNavigator.start(this, MyTasksListFragment_.builder().setSource(tabName).build());
        } else {
            TaskDetailActivity_.intentBuilder(this).taskId(cacheTask.getArray().get(0).getTask_id()).start();
        }
        // The popup closes on either branch.
        finish();
    }
}
