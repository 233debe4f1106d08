/*
 * Shows agent tasks near the device's location in a pull-to-refresh list with a tappable map
 * header. The location comes from LocationHelper when the page becomes visible, and again on each
 * resume while it is missing. A good fix is kept and triggers a reload, while a failed one shows
 * the location error view. Requests carry the latitude and longitude and use the same request-mode
 * scheme, feeding responseCallback into showTasks. showTasks marks tasks as new against a maximum
 * task id kept in AppPrefs, then appends the page; because requestTasks reads location, it may
 * only run once a fix is stored.
 */
package com.fenterel.totoro.fragment.main.home;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.agent.BaiduMapActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfo;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseAnnotationBusFragment;
import com.fenterel.totoro.fragment.main.HomeNewFragment;
import com.fenterel.totoro.ui.item.agent.AgentLocationItem;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class AgentLocationFragment extends BaseAnnotationBusFragment {
    RelativeLayout locationErrorView;
    HeaderFooterRecyclerView recyclerView;
    ReloadableFrameLayout reloadLayout;
    MaterialRefreshLayout refreshLayout;
    String category;
    // 0: refresh, 1: load more, 2: reload through the reload layout
    private int requestMode;
    private BDLocation location;
    /**
     * Highest task id seen by this instance across all pages and refreshes; it is never reset in
     * this class.
     */
    private long lastId = 0;
    private List<AgentValidTaskInfoBean> taskList = new ArrayList<>();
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

    void openAppSettings() {
        // Builds a "package:" URI for this app, so the system opens its app-details settings
        // screen.
        Uri uri = Uri.parse("package:" + getContext().getPackageName());
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
        getContext().startActivity(intent);
    }

    /**
     * Without a location only the empty adapter is set up; the first request then comes from
     * setUserVisibleHint once a fix arrives.
     */
    void refreshList() {
        initView();
        if (location != null) {
            requestTasks(0, 2);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A lookup starts when the shared flag is set or no location is known yet, so a missing
        // location is retried on every visible call.
        if (isVisibleToUser && (HomeNewFragment.agentRestoreShown || location == null)) {
            // While the views are not bound, the method returns before clearing the flag, so a
            // later call still retries.
            if (locationErrorView == null) {
                return;
            }
            HomeNewFragment.agentRestoreShown = false;
            final LocationHelper locationHelper = new LocationHelper();
            locationHelper.startLocation(getActivity(), new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // A fix that arrives while the fragment is hidden is dropped before any view
                    // is touched.
                    if (!isVisible()) {
                        return;
                    }
                    if (locationHelper.isLocationSuccess(bdLocation.getLocType())) {
                        locationErrorView.setVisibility(View.GONE);
                        location = bdLocation;
                        requestTasks(0, 2);
                    } else {
                        locationErrorView.setVisibility(View.VISIBLE);
                        reloadLayout.showError();
                    }
                    // Listening stops after the first handled fix, so each lookup yields at most
                    // one result.
                    locationHelper.stopLocation(this);
                }
            });
            // The loading state shows while the lookup runs; a success replaces it through the
            // mode 2 reload, and a failure replaces it with showError.
            reloadLayout.showLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setUserVisibleHint on resume, so a missing location is retried each time the
        // fragment returns to the screen. At the first resume the page is not attached to the
        // window yet; the hint (a pager's, else true) tells whether the user sees it.
        setUserVisibleHint(isVisible() || getUserVisibleHint());
    }

    private void initView() {
        taskList.clear();
        refreshLayout.setRefresh(true);

        LinearLayout headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_task_map,
                null);
        ClickBinder.bindClick(headerView, new Action1<View>() {
            @Override
            public void call(View view) {
                Intent intent = new Intent(getActivity(), BaiduMapActivity.class);
                // Passes the tasks loaded at the time of the tap; the cast holds because the field
                // is an ArrayList.
                intent.putExtra("map_data", (Serializable) taskList);
                intent.putExtra("location", location);
                startActivity(intent);
            }
        });
        // initView adds a header on each call, and the rows follow it in the list.
        recyclerView.addHeaderView(headerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new TaskAdapter());
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2.a_3(getActivity())
                .b(R.color.color_ebebeb).d(R.dimen.line_thin).e(R.dimen.agent_detail_bottom_margin).b());
    }

    private void requestTasks(int id, int requestMode) {
        this.requestMode = requestMode;
        AgentRequestBody body = new AgentRequestBody();
        // Location must be set, or this line throws NullPointerException; every caller shown only
        // reaches it after a fix is stored.
        body.setLatLng(location.getLatitude(), location.getLongitude());
        if (id != 0) {
            body.setPageNum(String.valueOf(id));
        }

        Observable observable = RemoteDataApi.fetchAgentValidTaskInfo(body);
        // As in the other list fragments, case 0 clears and falls through to the plain subscribe
        // of case 1, while case 2 reloads through reloadLayout.
        switch (requestMode) {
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
        if (info.list.size() == 0 && requestMode == 2) {
            reloadLayout.showEmpty();
        }
        // Worked example: with a stored max of 100, task 105 is new because 105 > 100 and is then
        // flagged done, while task 90 is new only if it was flagged earlier. With a stored max of
        // 0, the id test is skipped (&& binds tighter than ||), so only flagged tasks show as new.
        Long maxTaskId = AppPrefs.getLocationTaskMaxId();
        for (AgentValidTaskInfoBean taskBean : info.list) {
            taskBean.isIgnore = false;
            // Tasks above the stored max id, or already flagged, are shown as new
            if (maxTaskId != 0 && taskBean.id > maxTaskId || AppPrefs.isAgentTaskDone(taskBean.id)) {
                taskBean.isNew = true;
                AppPrefs.setAgentTaskDone(taskBean.id, true);
            }
            if (taskBean.id > lastId) {
                lastId = taskBean.id;
            }
        }
        // The stored max only grows, e.g. lastId 105 over 100 stores 105. On the next refresh,
        // task 105 is no longer above the max but stays new because it was flagged.
        if (lastId > maxTaskId) {
            AppPrefs.setLocationTaskMaxId(lastId);
        }
        taskList.addAll(info.list);
        // A response id of "0" ends paging; any other value enables load-more and becomes the next
        // page number.
        if (Integer.parseInt(info.id) == 0) {
            refreshLayout.setLoadMore(false);
        } else {
            refreshLayout.setLoadMore(true);
        }
        // The listener is replaced on every page, so onLoadMore always sends the id from the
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
        // The location check keeps requestTasks from reading a null location.
        if (isVisible() && location != null
                && event.equals(BaseEvent.MainActivityEvent.AGENT_FRAGMENT_ADAPTER_REFRESH)) {
            requestTasks(0, 2);
        }
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {

        public TaskViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The row view must be an AgentLocationItem or the cast throws.
         */
        public void bind(AgentValidTaskInfoBean bean) {
            ((AgentLocationItem) itemView).bind(bean, category);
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
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_agent_location, recyclerView, false);
            return new TaskViewHolder(itemView);
        }

        public void bindHolder(TaskViewHolder holder, int position) {
            holder.bind(taskList.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the list is null; otherwise it returns the number of loaded tasks,
            // which the header does not count.
            return taskList == null ? 0 : taskList.size();
        }
    }

}
