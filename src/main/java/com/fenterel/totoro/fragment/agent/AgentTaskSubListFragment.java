/*
 * Shows one paged list of agent tasks, filtered by curType, in a pull-to-refresh RecyclerView.
 * onResume fetches the first page through the reloadable layout, which shows an empty state when
 * no tasks come back. A pull-down calls loadTasks(true) to reload, and a pull-up calls
 * loadTasks(false) to append the next page. tasks is the shared list the adapter reads on every
 * call, and lastTaskPage remembers the last page so the next request can continue from its
 * nextStart. The view fields, curType, source and the empty text and drawable are assigned by
 * AgentTaskSubListFragment_ before setupRecyclerView runs.
 */
package com.fenterel.totoro.fragment.agent;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.AgentValidTask;
import com.fenterel.totoro.data.net.model.AgentValidTaskBean;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseRequestBody;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class AgentTaskSubListFragment extends BaseFragment {
    RecyclerView recyclerView;
    ReloadableFrameLayout reloadableLayout;
    MaterialRefreshLayout refreshLayout;

    /**
     * curType picks which task list is requested, which analytics counter is fired and how each
     * row is styled.
     */
    int curType;
    String source;
    String emptyText;
    Drawable emptyDrawable;

    /**
     * Last page received. It is null until the first load and again after onDetach; in either case
     * a load-more asks for the first page.
     */
    private AgentValidTask lastTaskPage;
    /**
     * Replaced rather than copied on refresh and on a non-empty onResume result, so the adapter
     * reads this field each time instead of keeping its own reference.
     */
    List<AgentValidTaskBean> tasks = new ArrayList<>();

    void setupRecyclerView() {
        TaskAdapter taskAdapter = new TaskAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(taskAdapter);

        refreshLayout.setRefresh(true);

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                loadTasks(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);

                loadTasks(false);
            }
        });
    }

    public void loadTasks(final boolean refresh) {

        // A refresh, or a load-more before any page has arrived, sends a default body. Otherwise
        // the body continues from lastTaskPage.nextStart with its defaultCount.
        Observable<AgentValidTask> observable = RemoteDataApi.fetchAgentValidTask(AppPrefs.getUnionId(), curType, refresh ? new BaseRequestBody() : lastTaskPage == null?new BaseRequestBody():new BaseRequestBody(lastTaskPage.nextStart,lastTaskPage.defaultCount));
        SubscriptionHelper.subscribeQuietlyFlag(observable, new Action1<AgentValidTask>() {
            @Override
            public void call(AgentValidTask agentValidTask) {
                lastTaskPage = agentValidTask;
                // size is the row count before this page is merged, and the scroll after a
                // load-more uses it.
                int size = tasks.size();
                if(refresh){
                    // A refresh replaces the list, using an empty one when the server sends none;
                    // a load-more appends.
                    tasks = agentValidTask.tasks == null ? new ArrayList<AgentValidTaskBean>() : agentValidTask.tasks;
                } else {
                    if (agentValidTask.tasks != null) tasks.addAll(agentValidTask.tasks);
                }
                // Analytics get the running total. Types 1, 3 and 4 each report to their own
                // counter, and other types report nothing.
                switch (curType){
                    case 1:
                        AnalyticsUtils.trackSubmittedTaskCount(source,tasks.size());
                        break;
                    case 3:
                        AnalyticsUtils.trackPassedTaskCount(source,tasks.size());
                        break;
                    case 4:
                        AnalyticsUtils.trackFailedTaskCount(source,tasks.size());
                        break;
                }
                if(refresh){
                    refreshLayout.finishRefresh();
                    recyclerView.getAdapter().notifyDataSetChanged();

                } else {
                    refreshLayout.finishRefreshLoadMore();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // With 10 rows before and 10 appended, size is 10 and the list scrolls to
                    // position 11.
                    recyclerView.scrollToPosition(size+1);

                }
                // Load-more stays enabled only while the server reports another page.
                refreshLayout.setLoadMore(lastTaskPage.hasNextPage);
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                // On failure the indicator that matches the request is stopped and tasks is left
                // as it was. Load-more follows the last good page, or stays unchanged when no page
                // has arrived yet.
                if(refresh){
                    refreshLayout.finishRefresh();
                    recyclerView.getAdapter().notifyDataSetChanged();

                } else {
                    refreshLayout.finishRefreshLoadMore();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                if (lastTaskPage != null) {
                    refreshLayout.setLoadMore(lastTaskPage.hasNextPage);
                }
            }
        },true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the first page again with a default body.
        Observable<AgentValidTask> observable = RemoteDataApi.fetchAgentValidTask(AppPrefs.getUnionId(), curType, new BaseRequestBody());
        SubscriptionHelper.subscribeWithReloadOnly(reloadableLayout, observable, new Action1<AgentValidTask>() {
            @Override
            public void call(AgentValidTask agentValidTask) {
                // An empty first page shows the empty view and leaves tasks and lastTaskPage
                // untouched.
                if (CollectionUtils.isEmpty(agentValidTask.tasks)) {
                    reloadableLayout.showEmpty(emptyDrawable, emptyText);
                } else {
                    lastTaskPage = agentValidTask;
                    refreshLayout.finishRefresh();
                    tasks.clear();
                    tasks = agentValidTask.tasks;
                    recyclerView.getAdapter().notifyDataSetChanged();
                    refreshLayout.setLoadMore(lastTaskPage.hasNextPage);
                }
            }
        });

        AgentDetailFragmentsActivity.setPendingFragment(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the page makes the next load-more start from the first page.
        lastTaskPage = null;
    }

    /**
     * Adapter with a single row type. Every holder it creates is a TaskViewHolder, which is what
     * the cast in onBindViewHolder relies on.
     */
    private class TaskAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TaskViewHolder) holder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TaskViewHolder createHolder(ViewGroup parent, int viewType) {
            // The row is inflated against recyclerView for its layout params but not attached; the
            // RecyclerView adds it itself.
            final View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_agent_task, recyclerView, false);
            return new TaskViewHolder(view);
        }

        public void bindHolder(TaskViewHolder holder, int position) {
            holder.bind(getTask(position),position);

        }

        @Override
        public int getItemCount() {
            // Guards against a null task list.
            return tasks == null ? 0 : tasks.size();
        }

        private AgentValidTaskBean getTask(int position) {
            return tasks.get(position);
        }
    }

    private class TaskViewHolder extends RecyclerView.ViewHolder {
        /**
         * Captured once per holder from the inflated layout params, before any bind changes them.
         */
        private final int defaultHeight;

        public TaskViewHolder(View itemView) {
            super(itemView);
            defaultHeight = itemView.getLayoutParams().height;
        }

        /**
         * Fills one row with the title, a 1-based number, a description styled by list type and
         * the amount, and binds a click that opens the task detail. A null item returns before any
         * view is changed.
         */
        public void bind(final AgentValidTaskBean item, int position) {
            if (item == null)
                return;
            TextView title_tv = (TextView) findItemView(R.id.item_agent_title_tv);
            title_tv.setMaxLines(2);
            title_tv.setEllipsize(TextUtils.TruncateAt.END);
            // Surrounding whitespace is trimmed and every space is removed, so " Daily check in "
            // becomes "Dailycheckin".
            title_tv.setText(item.taskName.trim().replace(" ", ""));
            // Position 0 shows "1"; a color of 0 keeps the current text color.
            setTextAndColor(R.id.item_agent_id_tv, String.valueOf(position + 1), 0);
            AgentConfigEnum.AgentTaskListType typeEnum = AgentConfigEnum.AgentTaskListType.getVal(curType);
            TextView countTV = (TextView) findItemView(R.id.item_agent_count_tv);
            String desc = item.desc;
            // NO_AND_SUBMIT always shows the description in its own color. CHECK_FAIL hides or
            // shows it without touching the height. Other list types leave the description view as
            // it was.
            switch (typeEnum) {
                case NO_AND_SUBMIT:
                    setTextAndColor(R.id.item_agent_count_tv, item.desc, getResources().getColor(R.color.color_8a000000));
                    break;
                case CHECK_SUCCEED:
                    if (TextUtils.isEmpty(desc)) {
                        countTV.setVisibility(View.GONE);
                        // The CHECK_SUCCEED row is shrunk to 64dp when it has no description.
                        // Otherwise the row gets back the height it was inflated with.
                        itemView.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.dp_64);
                    } else {
                        countTV.setVisibility(View.VISIBLE);
                        itemView.getLayoutParams().height = defaultHeight;
                        setTextAndColor(R.id.item_agent_count_tv, desc, getResources().getColor(R.color.colorOrange));
                    }
                    break;
                case CHECK_FAIL:
                    if (TextUtils.isEmpty(desc)) {
                        countTV.setVisibility(View.GONE);
                    } else {
                        countTV.setVisibility(View.VISIBLE);
                        setTextAndColor(R.id.item_agent_count_tv, desc, getResources().getColor(R.color.colorOrange));
                    }
                    break;
            }
            setTextAndColor(R.id.item_agent_amout_tv, MoneyFormatter.formatAmount(item.amount), 0);
            ClickBinder.bind(itemView, new Action1<View>() {
                @Override
                public void call(View view) {
                    AgentValidTaskInfoBean bean = new AgentValidTaskInfoBean();
                    // The detail screen gets only the task number and the maximum check time,
                    // passed through TaskDetailActivity_'s intent builder.
                    bean.id = item.taskNo;
                    bean.check_time = item.maxCheckTime;
                    TaskDetailActivity_.intentBuilder(getActivity()).taskInfo(bean).start();
                }
            });
        }

        public View findItemView(int viewId) {
            return itemView.findViewById(viewId);
        }

        /**
         * Missing ids and views that are not TextViews are skipped, since instanceof is false for
         * both; a color of 0 sets only the text.
         */
        public void setTextAndColor(int viewId, String text, int color) {
            View view = findItemView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
                if (color != 0) {
                    ((TextView) view).setTextColor(color);
                }
            }
        }
    }
}
