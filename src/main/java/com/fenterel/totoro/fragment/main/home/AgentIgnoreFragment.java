/*
 * Shows a paged list of agent tasks, fetched with the hide flag set and each marked as ignored, in
 * a pull-to-refresh RecyclerView. refreshList installs a fresh adapter and starts a reload.
 * requestTasks records the request mode and subscribes responseCallback, which stops the refresh
 * animations and passes a successful result to showTasks. showTasks appends the page, turns
 * load-more on or off from the response id and rebinds the refresh listener so the next load-more
 * asks for that id. While the fragment is visible, event-bus handlers drop a single task or reload
 * the whole list; the view fields must be bound before refreshList runs.
 */
package com.fenterel.totoro.fragment.main.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfo;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseAnnotationBusFragment;
import com.fenterel.totoro.fragment.main.HomeNewFragment;
import com.fenterel.totoro.ui.item.agent.AgentTaskItem;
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

public class AgentIgnoreFragment extends BaseAnnotationBusFragment {
    /**
     * Read from the fragment arguments; while it is 0, setUserVisibleHint never reloads.
     */
    int tagId;
    String category;
    RecyclerView recyclerView;
    ReloadableFrameLayout reloadLayout;
    MaterialRefreshLayout refreshLayout;
    // 0: refresh, 1: load more, 2: reload through the reload layout
    private int requestMode;
    /**
     * Backing list of the adapter: cleared on refresh and reload, grown by showTasks and shrunk by
     * onEvent.
     */
    private List<AgentValidTaskInfoBean> taskList = new ArrayList<>();
    /**
     * One callback serves every request mode, so it stops both the refresh and the load-more
     * animation whichever was running; on failure load-more is switched off, so no further page is
     * asked for until a later success turns it on again.
     */
    private Action1<BaseResponse<AgentValidTaskInfo>> responseCallback = new Action1<BaseResponse<AgentValidTaskInfo>>() {
        @Override
        public void call(BaseResponse<AgentValidTaskInfo> response) {
            refreshLayout.finishRefresh();
            refreshLayout.finishRefreshLoadMore();
            if (ResponseUtils.isSuccess(response)) {
                showTasks(response.result);
            } else {
                refreshLayout.setLoadMore(false);
            }
        }
    };

    /**
     * Needs recyclerView, refreshLayout and reloadLayout already bound; it replaces the adapter
     * and then loads the first page in mode 2.
     */
    void refreshList() {
        initView();
        requestTasks(0, 2);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The shared static flag is cleared here, so only the first visible page that sees it
        // reloads; a zero tagId or a page that is not visible leaves the flag set for a later
        // call.
        if (isVisibleToUser && HomeNewFragment.agentRestoreShown && tagId != 0 && isVisible()) {
            HomeNewFragment.agentRestoreShown = false;
            requestTasks(0, 2);
        }
    }

    /**
     * Builds a new TaskAdapter on each call, so any earlier adapter is dropped together with its
     * list view state.
     */
    private void initView() {
        taskList.clear();
        refreshLayout.setRefresh(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TaskAdapter());
    }

    /**
     * An id of 0 means the first page, and no page number is sent; any other id is sent as a
     * string, e.g. 42 becomes "42".
     */
    private void requestTasks(int id, int requestMode) {
        this.requestMode = requestMode;
        AgentRequestBody body = new AgentRequestBody();
        body.setHide(true);
        if (id != 0) {
            body.setPageNum(String.valueOf(id));
        }

        Observable observable = RemoteDataApi.fetchAgentValidTaskInfo(body);
        switch (requestMode) {
            // Case 0 has no break: it clears the list and then falls through to case 1's plain
            // subscribe, while case 2 clears the list and ties the request to reloadLayout.
            case 0:
                taskList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
            case 1:
                SubscriptionHelper.subscribeSimple(observable, responseCallback);
                break;
            case 2:
                taskList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, observable,
                        responseCallback);
                break;
        }
    }

    private void showTasks(AgentValidTaskInfo info) {
        // The empty view is shown only for a mode 2 reload; an empty refresh in mode 0 leaves the
        // list blank, and the method still goes on to set up load-more.
        if (info.list.size() == 0 && requestMode == 2) {
            reloadLayout.showEmpty();
        }
        for (int i = 0; i < info.list.size(); i++) {
            info.list.get(i).isIgnore = true;
        }
        taskList.addAll(info.list);
        // A response id of "0" means there are no more pages; any other value enables load-more
        // and becomes the next page number. A non-numeric id makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(info.id) == 0) {
            refreshLayout.setLoadMore(false);
        } else {
            refreshLayout.setLoadMore(true);
        }
        // The listener is set again on every page, so onLoadMore always asks for the id from the
        // newest response.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestTasks(0, 0);
            }

            @Override
            public void onLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onLoadMore(materialRefreshLayout);
                requestTasks(Integer.parseInt(info.id), 1);
            }
        });
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AgentValidTaskInfoBean bean) {
        if (isVisible()) {
            taskList.remove(bean);
            if (taskList.size() == 0) {
                reloadLayout.showEmpty();
            }
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent.MainActivityEvent event) {
        // Reloads the first page in mode 2 only for AGENT_FRAGMENT_ADAPTER_REFRESH while the
        // fragment is visible.
        if (isVisible() && event.equals(BaseEvent.MainActivityEvent.AGENT_FRAGMENT_ADAPTER_REFRESH)) {
            requestTasks(0, 2);
        }
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        public TaskViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The inflated item view must be an AgentTaskItem or the cast throws; firstPosition is
         * true only for row 0.
         */
        public void bind(AgentValidTaskInfoBean bean, boolean firstPosition) {
            ((AgentTaskItem) itemView).bind(bean, firstPosition, category);
        }
    }

    class TaskAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TaskViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TaskViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated against recyclerView without attaching it, so the row gets the layout
            // params of that parent.
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_agent_volid_task, recyclerView,
                    false);
            return new TaskViewHolder(itemView);
        }

        public void bindHolder(TaskViewHolder holder, int position) {
            holder.bind(taskList.get(position), position == 0);
        }

        @Override
        public int getItemCount() {
            return taskList == null ? 0 : taskList.size();
        }
    }

}
