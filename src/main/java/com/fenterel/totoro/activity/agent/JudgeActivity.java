/*
 * Shows a paged list of judge tasks fetched through RemoteDataApi in a RecyclerView with
 * pull-to-refresh and load-more. start, called once the views are bound, sets up the list and
 * makes the first request. Every response goes through responseAction into showJudgeTasks, which
 * flags new tasks in AppPrefs, appends to judgeList and installs a load-more listener holding the
 * next cursor. judgeList is shared by the adapter and the response handler. Event bus events
 * reload the list when a judge finishes and clear a task's new flag once it has been opened.
 */
package com.fenterel.totoro.activity.agent;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.judge.JudgeTask;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.OpenTaskEvent;
import com.fenterel.totoro.ui.item.JudgeTaskItem;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class JudgeActivity extends BaseBusActivity {

    String category;

    WhiteTitleView titleView;
    RecyclerView recyclerView;
    ReloadableFrameLayout reloadFrame;
    MaterialRefreshLayout refreshLayout;

    String emptyText;
    Drawable emptyDrawable;

    /**
     * Backs the adapter directly; each change to it is followed by notifyDataSetChanged.
     */
    private List<JudgeTask.JudgeList> judgeList = new ArrayList<>();
    /**
     * Highest task id seen so far; refreshes never lower it, so the max id it writes to AppPrefs
     * only grows.
     */
    private Long lastId = 0L;
    /**
     * Action type of the latest request, so that showJudgeTasks can tell a first load (2) from a
     * refresh or a page.
     */
    private int requestType;

    void start() {
        initBaseViews();
        // setupViews must run before the first request, since requestJudgeList calls getAdapter()
        // and needs the adapter set.
        setupViews();
        requestJudgeList("0", 2);
    }

    private void setupViews() {
        titleView.setTitle(category);

        refreshLayout.setRefresh(true);
        refreshLayout.setLoadMore(true);
        // This first listener handles refresh only; a load-more handler is installed by
        // showJudgeTasks once a page reports more data.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestJudgeList("0", 0);
            }
        });
        judgeList.clear();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new JudgeAdapter());
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(this)
                .b(R.color.color_ebebeb)
                .d(R.dimen.line_thin)
                .b());
    }

    // actionType: 0 refresh, 1 load more, 2 first load inside the reloadable frame
    private void requestJudgeList(String offset, int actionType) {
        requestType = actionType;
        // Each request asks for 10 items starting at offset; "0" restarts from the top.
        Observable observable = RemoteDataApi.fetchJudgeTask(offset, 10);
        // An actionType outside 0 to 2 builds the observable but never subscribes, so no request
        // is made.
        switch (actionType) {
            case 0:
                judgeList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                // falls through
            case 1:
                SubscriptionHelper.subscribeSimple(observable, responseAction);
                break;
            case 2:
                // A first load clears the list like a refresh does, but subscribes through
                // reloadFrame instead of the plain helper.
                judgeList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, observable, responseAction);
                break;
            default:
                break;
        }
    }

    private Action1<BaseResponse<JudgeTask>> responseAction = new Action1<BaseResponse<JudgeTask>>() {
        @Override
        public void call(BaseResponse<JudgeTask> o) {
            handleResponse(o);
        }

        public void handleResponse(BaseResponse<JudgeTask> response) {
            // Both indicators are stopped on every response, success or not, since either may have
            // been started.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            if (ResponseUtils.isSuccess(response)) {
                showJudgeTasks(response.result);
            } else {
                // On failure the empty view appears only when nothing is listed yet, so earlier
                // items stay on screen; load-more is turned off in both cases.
                if(recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0){
                    reloadFrame.showEmpty(emptyDrawable, emptyText);
                }
                refreshLayout.setLoadMore(false);
            }
        }
    };

    private void showJudgeTasks(final JudgeTask task) {
        // An empty first page shows the empty view, and the method still goes on with the empty
        // list.
        if (task.list.size() == 0 && requestType == 2) {
            reloadFrame.showEmpty(emptyDrawable, emptyText);
        }
        Long maxId = AppPrefs.getJudgeTaskMaxId();
        boolean isDone;
        for (JudgeTask.JudgeList list : task.list) {
            // A task is flagged when its id exceeds a nonzero stored max or AppPrefs already marks
            // it done. For example, with a stored max of 50 and ids 48 and 52, id 52 is flagged,
            // and id 48 is flagged only if already marked; a stored max of 0 flags no task by id.
            isDone = (maxId != 0 && list.id > maxId) || AppPrefs.isJudgeTaskDone(list.id);
            if (isDone) {
                list.isNew = true;
                AppPrefs.setJudgeTaskDone(list.id, true);
            }
            if (list.id > lastId) {
                lastId = list.id;
            }
        }
        // With ids 48 and 52, lastId becomes 52, which replaces a stored max of 50.
        if (lastId > maxId) {
            AppPrefs.setJudgeTaskMaxId(lastId);
        }

        judgeList.addAll(task.list);
        // The response id is the next cursor: 0 means no more pages, and any other value becomes
        // the next load-more offset; a non-numeric id throws NumberFormatException.
        if (Integer.parseInt(task.id) == 0) {
            refreshLayout.setLoadMore(false);
        } else {
            refreshLayout.setLoadMore(true);
            // The listener is replaced on each page so that onLoadMore uses the cursor from the
            // latest response.
            refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    requestJudgeList("0", 0);
                }

                @Override
                public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    super.onLoadMore(materialRefreshLayout);
                    requestJudgeList(String.valueOf(task.id), 1);
                }
            });
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        // A finished judge reloads the list from the start as a first load.
        if(event.equals(BaseEvent.AgentEvent.FINISH_JUDGE)){
            requestJudgeList("0", 2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenTaskEvent event) {
        if (event.type == OpenTaskEvent.Type.JUDGE) {
            for (JudgeTask.JudgeList list : judgeList) {
                // Clears the new flag for the opened task; an event without a value changes
                // nothing.
                if (event.value != null && list.id == event.value) {
                    list.isNew = false;
                }
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    class JudgeAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            bindHolder(((JudgeViewHolder) viewHolder), position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return inflateHolder(viewGroup, viewType);
        }

        public JudgeViewHolder inflateHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against recyclerView without attaching, since the adapter must return a
            // view that has no parent yet.
            View view = LayoutInflater.from(JudgeActivity.this).inflate(R.layout.item_judge_task, recyclerView, false);
            return new JudgeViewHolder(view);
        }

        public void bindHolder(JudgeViewHolder holder, int position) {
            // Only the row at position 0 gets isFirst set to true.
            holder.bindItem(judgeList.get(position), position == 0);
        }

        @Override
        public int getItemCount() {
            return judgeList == null ? 0 : judgeList.size();
        }
    }

    class JudgeViewHolder extends RecyclerView.ViewHolder {

        public JudgeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * itemView must be a JudgeTaskItem, so the root of item_judge_task has to be that view
         * type.
         */
        public void bindItem(JudgeTask.JudgeList judgeList, boolean isFirst) {
            ((JudgeTaskItem) itemView).bind(judgeList, isFirst, category);
        }

    }
}
