package com.fenterel.totoro.fragment.main;

import android.Manifest;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.canelmas.let.AskPermission;
import com.canelmas.let.Let;
import com.canelmas.let.LetAspect;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.area.CheckInCoinActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfo;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.HomeIndicator;
import com.fenterel.totoro.data.net.model.IndexListBean;
import com.fenterel.totoro.data.net.model.TaskListRequestBody;
import com.fenterel.totoro.data.net.model.TasksListBean;
import com.fenterel.totoro.fragment.base.ImmersePermisssionFragment;
import com.fenterel.totoro.fragment.detail.MyTasksListFragment_;
import com.fenterel.totoro.fragment.main.home.AgentFragment_;
import com.fenterel.totoro.fragment.main.home.AgentIgnoreFragment_;
import com.fenterel.totoro.fragment.main.home.AgentLocationFragment_;
import com.fenterel.totoro.fragment.main.home.JudgeFragment_;
import com.fenterel.totoro.fragment.main.home.QuickFragment_;
import com.fenterel.totoro.ui.TaskListAdapter;
import com.fenterel.totoro.ui.view.HomeTitleView;
import com.fenterel.totoro.ui.view.HomeTitleView_;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.functions.Action1;

/**
 * The "tasks" tab of the main screen. Top to bottom: the home header (banners, categories and
 * quick entries from fetchIndexList), a strip of task categories (fetchHomeIndicators, asked with
 * the device location when one is found) and the task list (fetchTaskList, page by page).
 * Categories of the agent kind get a red mark when fetchAgentValidTaskInfo reports tasks newer
 * than the newest one seen in that category; tapping a category opens its list page. The
 * check-in button opens the check-in screen and shows a dot until the user checked in today; the
 * task-list button opens the user's own tasks. Refreshing also syncs the contacts list once
 * READ_CONTACTS is granted. Views are bound, and refreshPage is called, by HomeNewFragment_.
 */
public class HomeNewFragment extends ImmersePermisssionFragment {

    /**
     * Set when the home page was refreshed; the next category page that becomes visible reloads
     * its list and clears it.
     */
    public static boolean agentRestoreShown = false;

    private static final int PAGE_SIZE = 15;
    private static JoinPoint.StaticPart syncMailListStaticPart = null;

    static {
        Factory factory = new Factory("HomeNewFragment.java", HomeNewFragment.class);
        syncMailListStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "syncMailList", "com.fenterel.totoro.fragment.main.HomeNewFragment",
                        "", "", "", "void"), 120);
    }

    MaterialRefreshLayout refreshLayout;
    ReloadableFrameLayout reloadLayout;
    HeaderFooterRecyclerView recyclerView;
    ImageView checkInButton;
    TextView taskListButton;
    View checkInTipView;

    private HomeTitleView titleView;
    private LinearLayout indicatorStrip;
    private final List<HomeIndicator> indicators = new ArrayList<>();
    private final List<TasksListBean.TasksList> tasks = new ArrayList<>();
    private TaskListAdapter taskAdapter;
    private int pageNum = 1;
    private boolean viewsReady;
    private LocationHelper locationHelper;
    private BDLocationListener locationListener;

    @Override
    public String getPermissionTips() {
        return getString(R.string.permission_tips_string);
    }

    /**
     * Builds the page once per view and loads everything.
     */
    void refreshPage() {
        if (!viewsReady) {
            setupViews();
            viewsReady = true;
        }
        agentRestoreShown = true;
        updateCheckInTip();
        loadIndexList();
        locateAndLoadIndicators();
        loadTasks(1);
        syncMailList();
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        titleView = HomeTitleView_.build(getActivity());
        recyclerView.addHeaderView(titleView);
        HorizontalScrollView scrollView = new HorizontalScrollView(getActivity());
        scrollView.setHorizontalScrollBarEnabled(false);
        indicatorStrip = new LinearLayout(getActivity());
        indicatorStrip.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(indicatorStrip);
        recyclerView.addHeaderView(scrollView);
        taskAdapter = new TaskListAdapter(getActivity(), tasks);
        recyclerView.setAdapter(taskAdapter);

        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout layout) {
                refreshPage();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout layout) {
                super.onRefreshLoadMore(layout);
                loadTasks(pageNum + 1);
            }
        });
        checkInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckInCoinActivity_.intentBuilder(getActivity()).start();
            }
        });
        taskListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.startFragment(getActivity(),
                        MyTasksListFragment_.builder().setSource(getString(R.string.item_my_task)).build());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewsReady) {
            updateCheckInTip();
        }
    }

    @Override
    public void onDestroyView() {
        stopLocating();
        viewsReady = false;
        titleView = null;
        indicatorStrip = null;
        super.onDestroyView();
    }

    /**
     * The dot on the check-in button shows until a check-in was recorded today.
     */
    private void updateCheckInTip() {
        if (checkInTipView != null) {
            checkInTipView.setVisibility(isToday(AppPrefs.getCheckInTime()) ? View.GONE : View.VISIBLE);
        }
    }

    private static boolean isToday(long time) {
        if (time <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    private void loadIndexList() {
        SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, RemoteDataApi.fetchIndexList(),
                new Action1<BaseResponse<IndexListBean>>() {
                    @Override
                    public void call(BaseResponse<IndexListBean> response) {
                        if (titleView != null && ResponseUtils.isSuccess(response) && response.result != null) {
                            titleView.bindData(response.result);
                        }
                    }
                });
    }

    /**
     * Categories depend on where the user is; without a fix they are asked for without
     * coordinates.
     */
    private void locateAndLoadIndicators() {
        stopLocating();
        locationHelper = new LocationHelper();
        locationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                stopLocating();
                if (location != null && locationHelper != null && locationHelper.isLocationSuccess(location.getLocType())) {
                    loadIndicators(location.getLatitude(), location.getLongitude());
                } else {
                    loadIndicators(null, null);
                }
            }
        };
        locationHelper.startLocation(getActivity(), locationListener);
    }

    private void stopLocating() {
        if (locationHelper != null && locationListener != null) {
            locationHelper.stopLocation(locationListener);
        }
        locationListener = null;
    }

    private void loadIndicators(Double latitude, Double longitude) {
        SubscriptionHelper.subscribeWithFlag(RemoteDataApi.fetchHomeIndicators(latitude, longitude),
                new Action1<BaseResponse<List<HomeIndicator>>>() {
                    @Override
                    public void call(BaseResponse<List<HomeIndicator>> response) {
                        if (ResponseUtils.isSuccess(response) && response.result != null) {
                            showIndicators(response.result);
                        }
                    }
                }, false);
    }

    private void showIndicators(List<HomeIndicator> result) {
        indicators.clear();
        indicators.addAll(result);
        renderIndicators();
        for (int position = 0; position < indicators.size(); position++) {
            HomeIndicator indicator = indicators.get(position);
            if (typeOf(indicator) == HomeIndicator.IndicatorType.AGENT) {
                int tagId = tagIdOf(indicator);
                if (tagId == 0) {
                    continue;
                }
                AgentRequestBody body = new AgentRequestBody();
                body.setTagId(tagId).setHide(false);
                SubscriptionHelper.subscribeWithFlag(RemoteDataApi.fetchAgentValidTaskInfo(body),
                        HomeNewPositionResponseAction.create(this, position), false);
            }
        }
    }

    /**
     * Answer of the new-task check for the category at position: it is marked when a task is
     * newer than the newest one seen there before.
     */
    void onIndicatorTasks(int position, BaseResponse response) {
        if (position >= indicators.size() || !ResponseUtils.isSuccess(response)
                || !(response.result instanceof AgentValidTaskInfo)) {
            return;
        }
        HomeIndicator indicator = indicators.get(position);
        AgentValidTaskInfo info = (AgentValidTaskInfo) response.result;
        long newest = 0;
        if (info.list != null) {
            for (AgentValidTaskInfoBean bean : info.list) {
                newest = Math.max(newest, bean.id);
            }
        }
        indicator.maxTaskId = newest;
        Long seen = AppPrefs.getAgentTaskMaxIdWithTagId(tagIdOf(indicator));
        indicator.hasRed = seen != null && seen != 0 && newest > seen;
        renderIndicators();
    }

    private void renderIndicators() {
        if (indicatorStrip == null) {
            return;
        }
        indicatorStrip.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < indicators.size(); i++) {
            final HomeIndicator indicator = indicators.get(i);
            TextView tab = new TextView(getActivity());
            tab.setId(R.id.home_indicator_tv);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            SpannableStringBuilder text = new SpannableStringBuilder(indicator.title == null ? "" : indicator.title);
            if (indicator.hasRed) {
                int start = text.length();
                text.append(" \u25CF");
                text.setSpan(new ForegroundColorSpan(Color.RED), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tab.setText(text);
            tab.setSelected(indicator.isSelect);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openIndicator(indicator);
                }
            });
            indicatorStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Opens the list page of a category; an unknown kind does nothing.
     */
    private void openIndicator(HomeIndicator indicator) {
        HomeIndicator.IndicatorType type = typeOf(indicator);
        if (type == null) {
            return;
        }
        Fragment page;
        switch (type) {
            case QUICK:
                page = QuickFragment_.builder().category(indicator.title).build();
                break;
            case AGENT:
                page = AgentFragment_.builder().setTagId(tagIdOf(indicator)).setCategory(indicator.title).build();
                break;
            case AGENT_IGNORE:
                page = AgentIgnoreFragment_.builder().tagId(tagIdOf(indicator)).category(indicator.title).build();
                break;
            case AGENT_LOCATION:
                page = AgentLocationFragment_.builder().category(indicator.title).build();
                break;
            case JUDGE:
                page = JudgeFragment_.builder().category(indicator.title).build();
                break;
            default:
                return;
        }
        for (HomeIndicator other : indicators) {
            other.isSelect = other == indicator;
        }
        indicator.hasRed = false;
        renderIndicators();
        FragmentNavigator.startFragment(getActivity(), page);
    }

    private static HomeIndicator.IndicatorType typeOf(HomeIndicator indicator) {
        try {
            return HomeIndicator.IndicatorType.getVal(Integer.parseInt(indicator.type));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int tagIdOf(HomeIndicator indicator) {
        try {
            return Integer.parseInt(indicator.id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Page 1 replaces the list, later pages are appended; a short page ends paging.
     */
    private void loadTasks(final int page) {
        TaskListRequestBody body = new TaskListRequestBody();
        body.pagenum = page;
        body.pagesize = PAGE_SIZE;
        SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchTaskList(body),
                new Action1<BaseResponse<TasksListBean>>() {
                    @Override
                    public void call(BaseResponse<TasksListBean> response) {
                        onTasks(page, response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishRefreshLoadMore();
                        }
                    }
                });
    }

    private void onTasks(int page, BaseResponse<TasksListBean> response) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishRefreshLoadMore();
        if (!ResponseUtils.isSuccess(response) || response.result == null) {
            return;
        }
        List<TasksListBean.TasksList> pageTasks = response.result.list;
        if (page == 1) {
            tasks.clear();
        }
        if (pageTasks != null) {
            tasks.addAll(pageTasks);
        }
        pageNum = page;
        refreshLayout.setLoadMore(pageTasks != null && pageTasks.size() >= PAGE_SIZE);
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Contacts upload; Let asks for READ_CONTACTS first and the body runs only once it is granted.
     */
    @AskPermission({Manifest.permission.READ_CONTACTS})
    public void syncMailList() {
        try {
            JoinPoint joinPoint = Factory.makeJP(syncMailListStaticPart, this, this);
            LetAspect.aspectOf().annotatedMethods(
                    new HomeNewSyncMailListClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648), this);
        } catch (Throwable throwable) {
            throw HomeNewFragment.<RuntimeException>rethrow(throwable);
        }
    }

    /**
     * Body of syncMailList, run through HomeNewSyncMailListClosure once the permission is there; uploads
     * only when the weekly period has passed.
     */
    static final void syncMailListIfEnabled(HomeNewFragment fragment, JoinPoint joinPoint) {
        MailListUploader.syncIfExpired(fragment.getActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Let.handle(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
