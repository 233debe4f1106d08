/*
 * Shows the agent's task list: a summary header with three counts, followed by one row per valid
 * task. On each resume it zips the summary request and the first page of valid tasks into one
 * AgentTaskManager for taskManagerAction. The swipe layout's callbacks call loadTasks for either
 * the first page or the next one. tasks and taskCollect are shared with the inner adapter, which
 * keeps position 0 for the header and shifts every task row down by one. Tapping a header count
 * opens the sub-list for that status.
 */
package com.fenterel.totoro.fragment.agent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.a_2;
import com.aspsine.swipetoloadlayout.b;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.ApiRequests;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.AgentTaskCollect;
import com.fenterel.totoro.data.net.model.AgentValidTask;
import com.fenterel.totoro.data.net.model.AgentValidTaskBean;
import com.fenterel.totoro.data.net.model.BaseRequestBody;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.SessionUtils;
import com.fenterel.ui.helper.LoadingHelper;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 代理任务列表
 */
public class AgentTaskValidListFragment extends BaseLifecycleFragment implements View.OnClickListener,
        a_2, b {


    @Bind(R.id.swipe_target)
    RecyclerView rycList;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    @Bind(R.id.refresh_layout)
    SwipeToLoadLayout swipeRefreshLayout;
    /**
     * Backing list for the adapter; bindData replaces its contents only when the server returns a
     * non-null list.
     */
    List<AgentValidTaskBean> tasks = new ArrayList<>();

    /**
     * validTask supplies nextStart and defaultCount for paging; onDetach clears both fields.
     */
    AgentTaskCollect taskCollect;
    AgentValidTask validTask;

    private Action1<AgentTaskManager> taskManagerAction = new TaskManagerCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_agent_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter reads tasks and taskCollect straight from the fragment, so later changes
        // only need a notify call.
        AgentTaskAdapter agentTaskAdapter = new AgentTaskAdapter();
        rycList.setHasFixedSize(true);
        rycList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rycList.setAdapter(agentTaskAdapter);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        rycList.setOnScrollListener(new TaskScrollListener(this));
    }

    public void loadTasks(boolean isMore) {
        // Refresh sends the default body, while load more sends nextStart and defaultCount from
        // the last page when there is one.
        LoadingHelper.load(ApiRequests.getValidTasks(SessionUtils.getToken(), isMore ? (validTask == null ? new BaseRequestBody() : new BaseRequestBody(validTask.nextStart, validTask.defaultCount)) : new BaseRequestBody()), new LoadTasksSuccess(this, isMore), new LoadTasksError(this, isMore), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // zip emits one combined value once both requests have replied, and an error in either
        // fails the whole load; the valid-task request uses the default body, as a refresh does.
        Observable<AgentTaskManager> observable = Observable.zip(ApiRequests.getTaskCollect(SessionUtils.getToken()), ApiRequests.getValidTasks(SessionUtils.getToken(), new BaseRequestBody()), new TasksZipFunc(this));
        LoadingHelper.load(reloadableFrameLayout, observable, taskManagerAction);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, a load-more call finds validTask null and falls back to the default
        // body.
        validTask = null;
        taskCollect = null;
    }

    void bindData(AgentTaskManager taskManager) {
        // A null task list keeps the current rows, whereas an empty one clears them; the header is
        // redrawn in both cases.
        if (taskManager.agentValidTask.tasks != null) {
            tasks.clear();
            tasks.addAll(taskManager.agentValidTask.tasks);
            rycList.getAdapter().notifyDataSetChanged();
        }
        taskCollect = taskManager.agentTaskCollect;
        // Position 0 is the summary header, so this redraws only the counts.
        rycList.getAdapter().notifyItemChanged(0);
    }

    @Override
    public void onClick(View view) {
        // Each case stores the Long code as an int under curType, so the sub-list reads it with
        // getInt.
        final Long type;
        Bundle bundle = new Bundle();

        switch (view.getId()) {
            case R.id.my_agent_process_layout:
                type = AgentConfigEnum.AgentTaskListType.NO_AND_SUBMIT.getCode();
                bundle.putInt("curType", type.intValue());
                FragmentNavigator.navigate(getActivity(), new AgentTaskSubListFragment_(), bundle);
                break;

            case R.id.my_agent_audit_success_layout:
                type = AgentConfigEnum.AgentTaskListType.CHECK_SUCCEED.getCode();
                bundle.putInt("curType", type.intValue());
                FragmentNavigator.navigate(getActivity(), new AgentTaskSubListFragment_(), bundle);
                break;

            case R.id.my_agent_audit_fail_layout:
                type = AgentConfigEnum.AgentTaskListType.CHECK_FAIL.getCode();
                bundle.putInt("curType", type.intValue());
                FragmentNavigator.navigate(getActivity(), new AgentTaskSubListFragment_(), bundle);
                break;

        }
    }

    /**
     * b_ and b are reached through the listeners set in onViewCreated; b_ asks loadTasks for the
     * first page and b for the next one.
     */
    @Override
    public void b_() {
        loadTasks(false);
    }

    @Override
    public void b() {
        loadTasks(true);
    }

    /**
     * 任务汇总数据和有效任务数据
     */
    public static class AgentTaskManager implements Serializable {
        /**
         * bindData reads agentTaskCollect for the header and agentValidTask.tasks for the rows.
         */
        AgentTaskCollect agentTaskCollect;
        AgentValidTask agentValidTask;
    }

    /**
     * One holder class serves both the header and the task rows; the position decides which bind
     * method runs, and every lookup goes through itemView.
     */
    class AgentTaskViewHolder extends RecyclerView.ViewHolder {


        public AgentTaskViewHolder(View itemView) {
            super(itemView);
        }

        public void bindCollect(AgentTaskCollect taskCollect) {
            // No click listeners are set while taskCollect is null, so the three header areas get
            // them only after summary data has arrived.
            if (taskCollect != null) {
                setTextViewText(R.id.my_agent_process_tv, getString(R.string.task_collect_statistics, taskCollect.noSubmitTask), 0);
                setTextViewText(R.id.my_agent_audit_success_tv, getString(R.string.task_collect_statistics, taskCollect.checkSuccessTask), 0);
                setTextViewText(R.id.my_agent_audit_fail_tv, getString(R.string.task_collect_statistics, taskCollect.checkFailTask), 0);

                itemView.findViewById(R.id.my_agent_audit_fail_layout).setOnClickListener(AgentTaskValidListFragment.this);
                itemView.findViewById(R.id.my_agent_audit_success_layout).setOnClickListener(AgentTaskValidListFragment.this);
                itemView.findViewById(R.id.my_agent_process_layout).setOnClickListener(AgentTaskValidListFragment.this);
            }
        }

        public void bindTask(AgentValidTaskBean task, int position) {
            if (task != null) {
                // Shows the adapter position, which equals the 1-based task index because the
                // header holds position 0; the first task shows 1.
                setTextViewText(R.id.item_agent_id_tv, String.valueOf(position), 0);
                setTextViewText(R.id.item_agent_title_tv, task.taskName, 0);
                setTextViewText(R.id.item_agent_count_tv, getString(R.string.agent_item_task_surplus, task.freeNum), 0);
                // endTime is shown as month and day only, using the MM-dd pattern.
                setTextViewText(R.id.item_agent_date_tv, getString(R.string.agent_item_task_abort, DateUtils.format(task.endTime, new SimpleDateFormat("MM-dd"))), 0);
                setTextViewText(R.id.item_agent_amout_tv, MoneyFormatter.format(task.amount), 0);
                // INVISIBLE rather than GONE keeps the row's layout the same whether or not the
                // task was joined.
                findViewById(R.id.item_agent_state_tv).setVisibility(task.isJoinTask ? View.VISIBLE : View.INVISIBLE);

                ClickBinder.bind(itemView, new TaskClickListener(this, task));
            }
        }

        public View findViewById(int id) {
            return itemView.findViewById(id);
        }

        /**
         * A color of 0 leaves the current text color, and ids that are not TextViews are ignored;
         * every caller here passes 0.
         */
        public void setTextViewText(int id, String text, int color) {
            View view = findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
                if (color != 0) {
                    ((TextView) view).setTextColor(color);
                }
            }

        }
    }


    private class AgentTaskAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((AgentTaskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public AgentTaskViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // viewType 0, used only at position 0, inflates the header layout and any other type
            // inflates a task row; attachToRoot is false because RecyclerView adds the view
            // itself.
            View itemView = viewType == 0 ? LayoutInflater.from(getContext()).inflate(R.layout.fragment_agent_home_adapter_header, rycList, false)
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_agent_task, rycList, false);
            return new AgentTaskViewHolder(itemView);
        }

        public void bindItemHolder(AgentTaskViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                holder.bindCollect(taskCollect);
            } else {
                holder.bindTask(getTask(position), position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // One extra slot is kept for the header: 3 tasks give 4 items, and an empty list still
            // shows the header alone.
            return tasks == null ? 0 : tasks.size() + 1;
        }

        //因为集合下标都是从0开始的，第0个是汇总，所以其他的需要-1
        private AgentValidTaskBean getTask(int position) {
            return tasks.get(position - 1);
        }
    }
}
