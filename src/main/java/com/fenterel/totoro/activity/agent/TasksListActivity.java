/*
 * Shows a paged, pull-to-refresh task list that can be sorted three ways. Its view and extra
 * fields are filled by TasksListActivity_, whose onViewChanged calls initViews. initViews sets up
 * the header, list and sort clicks, then loadTasks builds the shared requestBody and adapter. For
 * tagId 7 this waits for a location fix; otherwise it happens at once. Every load goes through
 * requestTasks with a loadMode from 1 to 4. That call rebuilds responseAction, which appends the
 * results to the adapter and stores the returned page number. Sort clicks, refresh and load-more
 * all change the same requestBody, adapter and pageNum, and each ignores input while requestBody
 * is still null.
 */
package com.fenterel.totoro.activity.agent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pulltorefresh.tyk.library.PtrDefRecyclerView;
import com.pulltorefresh.tyk.library.footer.PtrDefaultFooter;
import com.pulltorefresh.tyk.library.ptrlib.header.MaterialHeader;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.data.net.model.TaskListRequestBody;
import com.fenterel.totoro.data.net.model.TasksListBean;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.TaskListAdapter2;
import com.fenterel.totoro.ui.view.TasksSortView;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class TasksListActivity extends BaseBusActivity {

    /**
     * View fields are assigned by the subclass's onViewChanged before initViews is called.
     */
    RelativeLayout locationTipsLayout;
    WhiteTitleView titleView;
    ReloadableFrameLayout reloadLayout;
    LinearLayout rankLayout;
    TasksSortView publishSortView;
    TasksSortView amountSortView;
    TasksSortView numberSortView;
    PtrDefRecyclerView listView;

    /**
     * Filled from intent extras; tagId, sId and taskBasic are boxed, so null means the extra was
     * not given and the matching request field is left unset.
     */
    String pageTitle;
    Integer tagId;
    Integer sId;
    Integer taskBasic;
    /**
     * 0 shows the sort bar and 1 hides it; initHeader forces 0 for tagId 6 or 7.
     */
    int type;
    Drawable emptyDrawable;
    String emptyText;

    /**
     * Set from result.pagenum of the last response that had items, and sent unchanged as the page
     * for the next load-more; refresh and sort reset it to 1.
     */
    private int pageNum;
    private TaskListAdapter2 adapter;
    /**
     * Replaced on each requestTasks call so the callback captures that call's loadMode; each
     * subscription keeps the object it was given.
     */
    private Action1<BaseResponse<TasksListBean>> responseAction;
    /**
     * A single request object changed in place by sorting, refresh and load-more, so its sort
     * order stays in effect across pages.
     */
    private TaskListRequestBody requestBody;

    void openAppSettings() {
        // Finishing after launching the system details page for this package means going back does
        // not return to this list.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent appsettings = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                packageUri);
        startActivity(appsettings);
        finish();
    }

    void initViews() {
        // The header is set up before loading so the list listeners and sort clicks exist before
        // the first response attaches the adapter.
        initBaseViews();
        initHeader();
        loadTasks();
    }

    private void loadTasks() {
        //附近的任务
        if (tagId != null && tagId == 7) {
            // requestBody and adapter stay null until a location fix arrives. A sort click,
            // refresh or load-more before then is ignored.
            final LocationHelper locationHelper = new LocationHelper();
            locationHelper.startLocation(this, new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    // On a failed fix the GPS tip layout replaces the list and no request is sent.
                    if (locationHelper.checkLocationResult(bdLocation.getLocType(), false)) {
                        // Unlike the other branch, tag_id is set only on the adapter's bean and
                        // not on the request, which carries the coordinates instead.
                        requestBody = new TaskListRequestBody();
                        JumpBean bean = new JumpBean();
                        if (sId != null) {
                            requestBody.s_id = sId;
                        }
                        if (tagId != null) {
                            bean.tag_id = tagId;
                        }
                        if (taskBasic != null) {
                            requestBody.task_basic = taskBasic;
                            bean.task_basic = taskBasic;
                        }
                        requestBody.latitude = bdLocation.getLatitude();
                        requestBody.longitude = bdLocation.getLongitude();
                        adapter = new TaskListAdapter2(bean);

                        requestTasks(requestBody, 1);
                    } else {
                        locationTipsLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    // Stops after the first callback whether or not the fix succeeded, so only one
                    // location result is handled.
                    locationHelper.stopLocation(this);
                }
            });
        } else {
            requestBody = new TaskListRequestBody();
            JumpBean bean = new JumpBean();
            if (sId != null) {
                requestBody.s_id = sId;
            }
            if (tagId != null) {
                requestBody.tag_id = tagId;
                bean.tag_id = tagId;
            }
            if (taskBasic != null) {
                requestBody.task_basic = taskBasic;
                bean.task_basic = taskBasic;
            }
            adapter = new TaskListAdapter2(bean);
            requestTasks(requestBody, 1);
        }
    }

    private void requestTasks(TaskListRequestBody body, final int loadMode) {
        initResponseHandler(loadMode);
        //MAKE REQUEST
        // 初始加载和切换排序时出错显示重新加载页
        if (loadMode == 1 || loadMode == 4) {
            SubscriptionHelper.subscribeWithReloadOnly(
                    reloadLayout, RemoteDataApi.fetchTaskList(body), responseAction);
        } else {
            SubscriptionHelper.subscribeQuietlyOnError(
                    RemoteDataApi.fetchTaskList(body),
                    responseAction,
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (!NetworkUtils.isNetworkConnected()) {
                                // With no network the error view is shown whatever the mode.
                                reloadLayout.showErrorView(getString(R.string.network_not_connected));
                            } else {
                                // A refresh is ended; load-more is marked failed only when
                                // items are already showing.
                                if (loadMode == 2) {
                                    listView.i();
                                }
                                if (!CollectionUtils.isEmpty(adapter.getItems())) {
                                    listView.g();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 初始化数据应答处理回调接口实现
     *
     * @param loadMode 加载类型：1 初始加载、2 下拉刷新、3 上拉加载、4 切换排序
     */
    private void initResponseHandler(final int loadMode) {
        responseAction = new Action1<BaseResponse<TasksListBean>>() {
            @Override
            public void call(BaseResponse<TasksListBean> response) {
                TasksListBean result = response.result;
                // An empty page shows the empty view for modes 1, 2 and 4 and leaves pageNum
                // alone. For load-more (3) it falls through instead. Example: a load-more whose
                // page has no items adds nothing and reaches case 3, which calls f() on the list.
                if (CollectionUtils.isEmpty(result.list) && loadMode != 3) {
                    reloadLayout.showEmptyView(emptyDrawable, emptyText);
                } else {
                    pageNum = result.pagenum;
                    for (TasksListBean.TasksList list : result.list) {
                        adapter.addItem(list);
                    }
                    switch (loadMode) {
                        case 1:
                            // The adapter is attached only on the first load; refresh and sort
                            // refill the same adapter instance after clearing it.
                            listView.setAdapter(adapter);
                            break;

                        case 3:
                            if (CollectionUtils.isEmpty(result.list)) {
                                listView.f();
                            }
                            break;

                        case 2:
                        case 4:
                            listView.i();
                            listView.j();
                            listView.e();
                            break;
                    }
                }
            }
        };
    }

    private void initHeader() {
        titleView.setTitle(pageTitle);
        // Tags 6 and 7 always show the sort bar, overriding the type extra.
        if (tagId != null && (tagId == 6 || tagId == 7)) {
            type = 0;
        }

        // Only the view's tag is set here; requestBody.sort is assigned only in the click handlers
        // below.
        publishSortView.setSortTag(1);
        // A type other than 0 or 1 leaves the sort bar's visibility as the layout defines it.
        switch (type) {
            case 0:
                rankLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                rankLayout.setVisibility(View.GONE);
                break;
        }
        initList();
        bindSortClicks();
    }

    // 排序标记：0 未排序、1 降序、2 升序
    private void bindSortClicks() {
        // Each handler resets the other two tags to 0 and cycles its own: 0 to 1 (DESC), 1 to 2
        // (ASC), 2 to 1 (DESC). It then clears the adapter and reloads page 1 in mode 4. Example:
        // the first click on publish finds tag 1 from initHeader, moves it to 2 and requests
        // created_time ASC.
        ClickBinder.bindClick(publishSortView, new Action1<View>() {

            @Override
            public void call(View view) {
                // Before the location fix in the tagId 7 case nothing is built yet, so the click
                // is ignored.
                if (requestBody == null || adapter == null) {
                    return;
                }
                amountSortView.setSortTag(0);
                numberSortView.setSortTag(0);
                switch (publishSortView.getSortTag()) {
                    case 0:
                        publishSortView.setSortTag(1);
                        requestBody.sort = "created_time DESC";
                        break;

                    case 1:
                        publishSortView.setSortTag(2);
                        requestBody.sort = "created_time ASC";
                        break;

                    case 2:
                        publishSortView.setSortTag(1);
                        requestBody.sort = "created_time DESC";
                        break;
                }
                pageNum = 1;
                adapter.clear();
                requestBody.pagenum = pageNum;
                requestTasks(requestBody, 4);
            }

        });


        ClickBinder.bindClick(amountSortView, new Action1<View>() {

            @Override
            public void call(View view) {
                if (requestBody == null || adapter == null) {
                    return;
                }
                publishSortView.setSortTag(0);
                numberSortView.setSortTag(0);
                switch (amountSortView.getSortTag()) {
                    case 0:
                        amountSortView.setSortTag(1);
                        requestBody.sort = "amount DESC";
                        break;

                    case 1:
                        amountSortView.setSortTag(2);
                        requestBody.sort = "amount ASC";
                        break;

                    case 2:
                        amountSortView.setSortTag(1);
                        requestBody.sort = "amount DESC";
                        break;
                }
                pageNum = 1;
                adapter.clear();
                requestBody.pagenum = pageNum;
                requestTasks(requestBody, 4);
            }
        });


        ClickBinder.bindClick(numberSortView, new Action1<View>() {

            @Override
            public void call(View view) {
                if (requestBody == null || adapter == null) {
                    return;
                }
                publishSortView.setSortTag(0);
                amountSortView.setSortTag(0);
                switch (numberSortView.getSortTag()) {
                    case 0:
                        numberSortView.setSortTag(1);
                        // Orders by the difference task_num minus task_free_num, sent as an
                        // expression string.
                        requestBody.sort = "(task_num-task_free_num) DESC";
                        break;

                    case 1:
                        numberSortView.setSortTag(2);
                        requestBody.sort = "(task_num-task_free_num) ASC";
                        break;

                    case 2:
                        numberSortView.setSortTag(1);
                        requestBody.sort = "(task_num-task_free_num) DESC";
                        break;
                }
                pageNum = 1;
                adapter.clear();
                requestBody.pagenum = pageNum;
                requestTasks(requestBody, 4);
            }
        });
    }

    private void initList() {
        MaterialHeader header = new MaterialHeader(this);
        // Padding is given in pixels, 40 above and below the header.
        header.setPadding(0, 40, 0, 40);
        listView.setHeaderView(header);
        listView.getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        listView.getRecyclerView().addItemDecoration(new com.yqritc.recyclerviewflexibledivider.a_2
                .a_3(this)
                .d(R.dimen.px_1)
                .b(R.dimen.dp_15, R.dimen.dp_0)
                .b(R.color.color_ededed)
                .b());
        listView.b();
        listView.setFooterView(new PtrDefaultFooter(this));
        // Load-more sends the stored pageNum without incrementing it, so paging moves forward only
        // through the pagenum each response returns.
        listView.setOnLoadListener(new com.pulltorefresh.tyk.library.b.a_2() {
            @Override
            public void a() {
                // With no request built yet, j() is called on the list and nothing is loaded.
                if (requestBody == null) {
                    listView.j();
                    return;
                }
                requestBody.pagenum = pageNum;
                requestTasks(requestBody, 3);
            }
        });
        listView.setOnRefreshListener(new com.pulltorefresh.tyk.library.b.b() {
            @Override
            public void a() {
                if (requestBody == null || adapter == null) {
                    listView.i();
                    return;
                }
                // Clearing before the request means a failed refresh leaves the list empty, and
                // the error callback then skips g().
                pageNum = 1;
                adapter.clear();
                requestBody.pagenum = pageNum;
                requestTasks(requestBody, 2);
            }
        });
        listView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide image loads are paused while the list scrolls and resumed once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideImageHelper.resumeImageRequests(TasksListActivity.this);
                } else {
                    GlideImageHelper.pauseImageRequests(TasksListActivity.this);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoadData(BaseEvent.MainActivityEvent event) {
        // Only AGENT_STATUS_CHANGE acts; other events are ignored, and delivery is on the main
        // thread.
        if (event.equals(BaseEvent.MainActivityEvent.AGENT_STATUS_CHANGE)) {
            listView.h();
        }
    }

}
