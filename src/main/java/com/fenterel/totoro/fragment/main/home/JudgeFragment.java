package com.fenterel.totoro.fragment.main.home;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.judge.JudgeTask;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseAnnotationBusFragment;
import com.fenterel.totoro.fragment.main.HomeNewFragment;
import com.fenterel.totoro.ui.item.JudgeTaskItem;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

/**
 * Home tab listing judge (review) tasks page by page, the tab form of JudgeActivity: tasks above
 * the stored max id are marked new, pull-to-refresh starts again from the first page and finishing
 * a judge task reloads the list. Views and the "category" argument come from JudgeFragment_.
 */
public class JudgeFragment extends BaseAnnotationBusFragment {

    private static final int PAGE_SIZE = 10;

    String category;
    RecyclerView recyclerView;
    ReloadableFrameLayout reloadFrame;
    MaterialRefreshLayout refreshLayout;

    String emptyText;
    Drawable emptyDrawable;

    private final List<JudgeTask.JudgeList> judgeList = new ArrayList<>();
    /**
     * Highest task id seen while the tab lives; only grows.
     */
    private Long lastId = 0L;
    /**
     * 0 refresh, 1 next page, 2 first load inside the reload frame.
     */
    private int requestType;

    private final Action1<BaseResponse<JudgeTask>> responseAction = new Action1<BaseResponse<JudgeTask>>() {
        @Override
        public void call(BaseResponse<JudgeTask> response) {
            onJudgeResponse(response);
        }
    };

    void start() {
        refreshLayout.setRefresh(true);
        refreshLayout.setLoadMore(true);
        judgeList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new JudgeAdapter());
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestJudgeList("0", 0);
            }
        });
        requestJudgeList("0", 2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // the home page asks its tabs to reload after it came back; the first visible tab does so
        if (isVisibleToUser && HomeNewFragment.agentRestoreShown && recyclerView != null) {
            HomeNewFragment.agentRestoreShown = false;
            requestJudgeList("0", 2);
        }
    }

    private void requestJudgeList(String offset, int actionType) {
        requestType = actionType;
        Observable<BaseResponse<JudgeTask>> observable = RemoteDataApi.fetchJudgeTask(offset, PAGE_SIZE);
        if (actionType == 2) {
            judgeList.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
            SubscriptionHelper.subscribeWithReloadOnly(reloadFrame, observable, responseAction);
        } else {
            if (actionType == 0) {
                judgeList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            SubscriptionHelper.subscribeSimple(observable, responseAction);
        }
    }

    private void onJudgeResponse(BaseResponse<JudgeTask> response) {
        if (refreshLayout == null) {
            // the view went away before the answer came
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (ResponseUtils.isSuccess(response) && response.result != null) {
            showJudgeTasks(response.result);
        } else {
            if (judgeList.isEmpty()) {
                reloadFrame.showEmpty(emptyDrawable, emptyText);
            }
            refreshLayout.setLoadMore(false);
        }
    }

    private void showJudgeTasks(final JudgeTask task) {
        if (task.list.size() == 0 && requestType == 2) {
            reloadFrame.showEmpty(emptyDrawable, emptyText);
        }
        Long maxId = AppPrefs.getJudgeTaskMaxId();
        for (JudgeTask.JudgeList item : task.list) {
            if ((maxId != 0 && item.id > maxId) || AppPrefs.isJudgeTaskDone(item.id)) {
                item.isNew = true;
                AppPrefs.setJudgeTaskDone(item.id, true);
            }
            if (item.id > lastId) {
                lastId = item.id;
            }
        }
        if (lastId > maxId) {
            AppPrefs.setJudgeTaskMaxId(lastId);
        }
        judgeList.addAll(task.list);
        // task.id is the offset of the next page; 0 means there is none
        if (task.id == null || "0".equals(task.id)) {
            refreshLayout.setLoadMore(false);
        } else {
            refreshLayout.setLoadMore(true);
            refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
                @Override
                public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                    requestJudgeList("0", 0);
                }

                @Override
                public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                    super.onRefreshLoadMore(materialRefreshLayout);
                    requestJudgeList(String.valueOf(task.id), 1);
                }
            });
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        if (event == BaseEvent.AgentEvent.FINISH_JUDGE && recyclerView != null) {
            requestJudgeList("0", 2);
        }
    }

    class JudgeAdapter extends RecyclerView.Adapter<JudgeViewHolder> {

        @Override
        public JudgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_judge_task, parent, false);
            return new JudgeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(JudgeViewHolder holder, int position) {
            ((JudgeTaskItem) holder.itemView).bind(judgeList.get(position), position == 0, category);
        }

        @Override
        public int getItemCount() {
            return judgeList.size();
        }
    }

    static class JudgeViewHolder extends RecyclerView.ViewHolder {
        JudgeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
