/*
 * Shows two tabs of share tasks, high-commission and new, in one list with a header,
 * pull-to-refresh and load-more, and shows the account totals in that header. One shared page
 * counter and the taskType string decide three things: which request is sent, which list a
 * response is appended to and which list the adapter draws. Each tab keeps its own cached list,
 * and its page is parked in a per-tab field while the other tab is shown. The subclass must bind
 * the views and yuanUnit before init() runs. An EventBus event carrying a task opens the share
 * dialog for that task.
 */
package com.fenterel.totoro.activity.agent;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.agent.ShareTask;
import com.fenterel.totoro.ui.item.invite.ShareTaskItem;
import com.fenterel.totoro.utils.ImageShareUtils;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.SpanUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class ShareTaskListActivity extends BaseBusActivity {

    /**
     * These three views are bound by ShareTaskListActivity_.onViewChanged just before it calls
     * init(), so they are null until the content view is set.
     */
    ReloadableFrameLayout reloadFrame;

    MaterialRefreshLayout refreshLayout;

    HeaderFooterRecyclerView taskRecyclerView;

    /**
     * Unit label read from a string resource by ShareTaskListActivity_ before any view exists;
     * bindTaskData appends it after the amount at span size 50.
     */
    String yuanUnit;


    /**
     * Opens the strategy web page titled with item_strategy_text; the subclass wires it to the
     * ll_strategy view.
     */
    void openStrategyPage() {
        WebActivity.start(this, getString(R.string.item_strategy_text), "http://m.strategy.example/20180802/index.html");
    }

    /**
     * Order matters: the refresh listener and header must exist before data arrives. taskType must
     * be set before loadTasks reads it to build the request and before the adapter compares
     * against it.
     */
    void init() {
        initRefresh();
        initHeader();
        taskType = ShareTask.Companion.getHighCommissionType();
        loadTasks(2);
    }

    private void initRefresh() {
        refreshLayout.setRefresh(true);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The request is built from page, so page must be reset before loadTasks runs;
                // onTasksLoaded then advances it to 2 on success.
                page = 1;
                loadTasks(0);
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                // Uses the page left by the last successful load; a failed load leaves page
                // unchanged, so the same page is asked for again.
                loadTasks(1);
            }
        });
    }

    /**
     * Active tab, either the high-commission type or the new-task type. Requests, appends and
     * adapter reads all key off this value, and any other value gives an empty list.
     */
    String taskType;

    // 0：下拉刷新，1：加载更多，2：首次加载
    private void loadTasks(int action) {
        // The request is fixed now from the current page and tab; switching tabs later does not
        // change what it asks for.
        Observable observable = RemoteDataApi.fetchShareTask(page, taskType);
        // Captured so the callback can tell whether the tab changed while the request was in
        // flight.
        final String requestType = taskType;
        final Action1 resultAction = ShareTaskListResultAction.create(this, action);
        Action1 currentTypeAction = new Action1() {
            @Override
            public void call(Object result) {
                // Example: a high-commission refresh is in flight, the user switches to new tasks,
                // and then the response arrives. requestType no longer equals taskType, so the
                // rows are dropped instead of being appended to newTasks, and only the spinners
                // stop.
                if (requestType.equals(taskType)) {
                    resultAction.call(result);
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        };

        switch (action) {
            case 2:
                // The first load always targets the high-commission tab set in init().
                highCommissionTasks.clear();
                // 初始化的时候，并发获取两个tab的任务
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, observable, currentTypeAction);
                SubscriptionHelper.subscribeSilently(RemoteDataApi.fetchShareTask(page, ShareTask.Companion.getNewTaskType()));
                break;
            case 0:
                // Clears only the active tab's cache and redraws at once, so stale rows vanish
                // while the new first page loads; the other tab's cache is kept.
                if (taskType.equals(ShareTask.Companion.getHighCommissionType())) {
                    highCommissionTasks.clear();
                } else if (taskType.equals(ShareTask.Companion.getNewTaskType())) {
                    newTasks.clear();
                }
                if (taskRecyclerView.getAdapter() != null) {
                    taskRecyclerView.getAdapter().notifyDataSetChanged();
                }
            // Refresh falls through to here on purpose, so refresh and load-more send the same
            // kind of request through the tab guard.
            case 1:
                SubscriptionHelper.subscribeSimple(observable, currentTypeAction);
                break;
            default:
                break;
        }
    }

    /**
     * Runs for a response that passed the tab guard. Only a success advances page and binds data.
     * A failed first load shows the reload view, while a failed refresh or load-more shows
     * nothing. The spinners stop in every case.
     */
    void onTasksLoaded(int action, BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            page++;
            bindTaskData((ShareTask) response.result);
        } else if (action == 2) {
            reloadFrame.showReload();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Next page to request for the active tab; the two fields below hold each tab's page while
     * that tab is not shown.
     */
    int page = 1;
    int highCommissionPage = 1;
    int newTaskPage = 1;
    private TaskAdapter taskAdapter;

    private View headerView;

    private TextView amountText, coinText;
    private RadioButton highCommissionRadio, newTaskRadio;

    private LinearLayout rewardLayout;

    private void initHeader() {
        // Inflated without a parent and added as the recycler's header, so it scrolls with the
        // rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_share_task_list_header, null);

        amountText = (TextView) headerView.findViewById(R.id.amount_tv);
        coinText = (TextView) headerView.findViewById(R.id.coin_tv);

        highCommissionRadio = (RadioButton) headerView.findViewById(R.id.high_commission_rb);
        newTaskRadio = (RadioButton) headerView.findViewById(R.id.new_task_rb);

        rewardLayout = (LinearLayout) headerView.findViewById(R.id.reward_ll);

        taskRecyclerView.addHeaderView(headerView);

        // Switching tabs loads from page 1 only when that tab's list is empty; otherwise it just
        // redraws the cached rows and restores that tab's page.
        ClickBinder.bind(highCommissionRadio, ShareTaskListHighCommissionClickAction.create(this));
        ClickBinder.bind(newTaskRadio, ShareTaskListNewTasksClickAction.create(this));
        // The reward area gets its own click action, like the two tabs.
        ClickBinder.bind(rewardLayout, ShareTaskListRewardClickAction.create(this));
    }

    private void bindTaskData(ShareTask data) {
        // Totals come with every successful response and are overwritten each time, whichever tab
        // made the request.
        amountText.setText(MoneyFormatter.formatAmount(data.getSum_amount()));
        amountText.append(SpanUtils.createSizeSpan(50, yuanUnit));
        coinText.setText(String.valueOf(data.getSum_integral()));

        // Appends rather than replaces: a refresh clears the list before its request, so page 1
        // lands in an empty list and later pages extend it.
        if (taskType.equals(ShareTask.Companion.getHighCommissionType())) {
            highCommissionTasks.addAll(data.getList());
        } else if (taskType.equals(ShareTask.Companion.getNewTaskType())) {
            newTasks.addAll(data.getList());
        }
        refreshAdapter();
    }

    /**
     * Creates the adapter and layout manager when the first data arrives; later calls only notify.
     * Because the adapter reads taskType, the same call redraws whichever tab is active.
     */
    final void refreshAdapter() {
        if (taskRecyclerView.getAdapter() != null) {
            taskRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            taskAdapter = new TaskAdapter();
            taskRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            taskRecyclerView.setAdapter(taskAdapter);
        }
    }

    /**
     * Per-tab caches kept across tab switches; the adapter shows the one that matches taskType.
     */
    List<ShareTask.TaskList> highCommissionTasks = new ArrayList<>();
    List<ShareTask.TaskList> newTasks = new ArrayList<>();

    class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View v) {
            super(v);
        }

        /**
         * The item layout's root must be a ShareTaskItem, or the cast throws.
         */
        public void bind(ShareTask.TaskList data) {
            ((ShareTaskItem) itemView).bind(data);
        }
    }

    class TaskAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the recycler for its layout params but not attached; the recycler
            // adds the view itself.
            return new TaskViewHolder(LayoutInflater.from(ShareTaskListActivity.this).inflate(R.layout.item_share_task_list, taskRecyclerView, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (taskType.equals(ShareTask.Companion.getHighCommissionType())) {
                ((TaskViewHolder) holder).bind(highCommissionTasks.get(position));
            } else if (taskType.equals(ShareTask.Companion.getNewTaskType())) {
                ((TaskViewHolder) holder).bind(newTasks.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // The count follows taskType, so changing the tab and notifying swaps the whole list;
            // an unknown type yields zero rows.
            if (taskType.equals(ShareTask.Companion.getHighCommissionType())) {
                return highCommissionTasks == null ? 0 : highCommissionTasks.size();
            } else if (taskType.equals(ShareTask.Companion.getNewTaskType())) {
                return newTasks == null ? 0 : newTasks.size();
            }
            return 0;
        }
    }

    private ImageShareUtils imageShareUtils;

    /**
     * Runs on the main thread for each posted task item. It builds a share helper for that item
     * and opens its dialog with the formatted share amount. The helper is kept so onActivityResult
     * can hand results to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareTask.TaskList item) {
        imageShareUtils = new ImageShareUtils(this, new ImageShareUtils.Image(item));
        imageShareUtils.showShareDialog(MoneyFormatter.formatAmount(item.getShare_amount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result to the helper created by the latest onEvent.
        imageShareUtils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Tab "high commission": loads from page 1 only when the tab's list is empty; otherwise it
     * just redraws the cached rows.
     */
    void switchToHighCommission() {
        if (!taskType.equals(ShareTask.Companion.getHighCommissionType())) {
            // page belongs to the tab being left, so it is parked first. Example: on the new-task
            // tab after two successful loads, page is 3 and newTaskPage becomes 3. On returning
            // with rows cached, page is restored to 3, so load-more asks for page 3.
            newTaskPage = page;
            taskType = ShareTask.Companion.getHighCommissionType();
            if (CollectionUtils.isEmpty(highCommissionTasks)) {
                page = 1;
                // An empty cache means this tab was never loaded or its refresh cleared it, so a
                // fresh first page is fetched.
                loadTasks(0);
            } else {
                page = highCommissionPage;
                refreshAdapter();
            }
        }
    }

    /**
     * Tab "new tasks", same rules as switchToHighCommission.
     */
    void switchToNewTasks() {
        if (!taskType.equals(ShareTask.Companion.getNewTaskType())) {
            // Parks the high-commission page before page is reused for new tasks.
            highCommissionPage = page;
            taskType = ShareTask.Companion.getNewTaskType();
            if (CollectionUtils.isEmpty(newTasks)) {
                page = 1;
                loadTasks(0);
            } else {
                page = newTaskPage;
                refreshAdapter();
            }
        }
    }

    void openShareResults() {
        // Starts the results screen through its intent builder, with this activity as the context.
        ShareTaskResultActivity_.createIntentBuilder(this).start();
    }
}
