/*
 * Lists the user's own share tasks page by page in a RefreshRecyclerView with pull-to-refresh and
 * load-more, and shows a placeholder when the first load has no rows. init() sets the listener and
 * starts the first load. loadTasks sends a request for the current page through a result action
 * built for that kind of load. onTasksLoaded advances page on success, and bindTaskData appends
 * the rows to taskList, which the adapter draws. The subclass must bind recyclerView and emptyText
 * before init() runs.
 */
package com.fenterel.totoro.activity.agent;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.agent.ShareMyTaskList;
import com.fenterel.totoro.ui.RefreshRecyclerView;
import com.fenterel.totoro.ui.item.invite.ShareTaskResultItem;
import com.fenterel.totoro.utils.ResponseUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class ShareTaskResultActivity extends BaseAnnoActovity {

    RefreshRecyclerView recyclerView;

    /**
     * Placeholder text read from a resource by ShareTaskResultActivity_ before init() runs.
     */
    String emptyText;

    void openStrategyPage() {
        WebActivity.start(this, getString(R.string.item_strategy_text), "http://m.strategy.example/20180802/index.html");
    }

    /**
     * Called by the subclass's onViewChanged once recyclerView is bound.
     */
    void init() {
        initRefresh();
        loadTasks(2);
    }

    private void initRefresh() {
        recyclerView.setFresh(true);
        recyclerView.setLoadMore(true);
        recyclerView.setRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Reset before loadTasks, which builds the request from page.
                page = 1;
                loadTasks(0);
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                // Asks for the page advanced by the last successful load.
                loadTasks(1);
            }
        });
    }

    /**
     * Next page to request; a success moves it up by one.
     */
    int page = 1;

    // 0：下拉刷新，1：加载更多，2：首次加载
    private void loadTasks(int action) {
        Observable observable = RemoteDataApi.fetchShareMyTaskList(page);
        // The kind of load travels with the callback, so onTasksLoaded knows which kind finished.
        Action1 resultAction = ShareTaskResultAction.create(this, action);

        switch (action) {
            case 2:
                SubscriptionHelper.subscribeWithReloadOnly(recyclerView.getReload(), observable, resultAction);
                break;
            case 0:
                // Clears and redraws at once, then falls through so the refresh sends the same
                // request as load-more.
                taskList.clear();
                if (recyclerView.getRv().getAdapter() != null) {
                    recyclerView.getRv().getAdapter().notifyDataSetChanged();
                }
            case 1:
                SubscriptionHelper.subscribeSimple(observable, resultAction);
                break;
            default:
                break;
        }
    }

    void onTasksLoaded(int action, BaseResponse response) {
        if (ResponseUtils.isSuccess(response)) {
            bindTaskData((ShareMyTaskList) response.result);
            // Only a success advances page, so a failed load-more asks for the same page again.
            page++;
        }
        // Stops both indicators whatever the outcome.
        recyclerView.stopRefreshAndLoad();
        // response.result is read here whenever it is present, even when the response is not a
        // success. The empty view appears only when the first load brings no items.
        if (response.result != null && CollectionUtils.isEmpty(((ShareMyTaskList) response.result).getList()) && action == 2) {
            recyclerView.showPlaceholder(getResources().getDrawable(R.drawable.share_result_null_bg), emptyText);
        }
    }

    private void bindTaskData(ShareMyTaskList data) {
        taskList.addAll(data.getList());
        // The adapter and layout manager are created with the first rows; later calls only notify.
        if (recyclerView.getRv().getAdapter() == null) {
            recyclerView.getRv().setLayoutManager(new LinearLayoutManager(this));
            recyclerView.getRv().setAdapter(new ResultAdapter());
        } else {
            recyclerView.getRv().getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Extended by each successful load and cleared by a refresh; the adapter reads it directly.
     */
    private List<ShareMyTaskList.TaskList> taskList = new ArrayList<>();

    class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View v) {
            super(v);
        }

        /**
         * The item layout's root must be a ShareTaskResultItem, or the cast throws.
         */
        public void bind(ShareMyTaskList.TaskList data) {
            ((ShareTaskResultItem) itemView).bind(data);
        }
    }

    class ResultAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the inner RecyclerView for its layout params but not attached.
            return new TaskViewHolder(LayoutInflater.from(ShareTaskResultActivity.this).inflate(R.layout.item_share_task_result, recyclerView.getRv(), false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TaskViewHolder) holder).bind(taskList.get(position));
        }

        @Override
        public int getItemCount() {
            return taskList == null ? 0 : taskList.size();
        }
    }
}
