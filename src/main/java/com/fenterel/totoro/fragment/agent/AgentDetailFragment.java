/*
 * Shows one agent task. It fetches the task detail together with the device's current location,
 * then renders either a web description or a four-row list, sets the share and action buttons by
 * task status, and offers a chat with the task's service staff. Data flows from loadData through
 * requestTaskDetail, where a location fix comes first, into detailCallback and initView, which
 * stores the result in taskDetail for the adapter, the buttons and the blink timer. Receiving a
 * task calls the agent API, updates the argument beans and opens the step screen. The host
 * activity forwards back key presses through onKeyDown.
 */
package com.fenterel.totoro.fragment.agent;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.Let;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.fenterel.base.utils.JsonUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.activity.BaiduMapActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.AgentDetailRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.BaseModel;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.data.net.model.TaskStep;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.OpenTaskEvent;
import com.fenterel.totoro.fragment.base.BaseFragment;
import com.fenterel.totoro.ui.item.agent.AgentDetailStep;
import com.fenterel.totoro.ui.item.agent.TaskDescItem;
import com.fenterel.totoro.ui.item.agent.TaskTitleItem;
import com.fenterel.totoro.ui.view.WhiteActionBar;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.ui.widget.DialogBuilder;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.markmao.pulltorefresh.widget.base.HeaderFooterRecyclerView;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

@EFragment(R.layout.fragment_agent_detail)
public class AgentDetailFragment extends BaseFragment implements View.OnClickListener, RuntimePermissionListener, AgentDetailFragmentsActivity.KeyDownListener {

    /**
     * Task summary passed in as a fragment argument. It may be null, in which case taskId stays 0
     * and no map button is offered.
     */
    @FragmentArg
    AgentValidTaskInfoBean taskInfo;
    @ViewById(R.id.TotoroActionBar_AgentDetailFragment)
    WhiteActionBar actionBar;
    @ViewById(R.id.share_button)
    TextView shareButton;
    @ViewById(R.id.preview_view)
    PreviewPicturesView previewView;
    @ViewById
    TextView actionButton;
    @ViewById
    MaterialRefreshLayout refreshLayout;
    @ViewById
    ReloadableFrameLayout reloadLayout;
    @ViewById
    HeaderFooterRecyclerView recyclerView;
    @ViewById
    LinearLayout webContainer;
    @ViewById(R.id.TotoroRecyclerView_RecyclerView_TaskTitleItem)
    TaskTitleItem titleItem;
    @ViewById(R.id.webView)
    WebView webView;
    @ViewById(R.id.web_service_icon)
    ImageView serviceAvatar;
    @ViewById(R.id.bilink_icon)
    ImageView blinkIcon;

    /**
     * Id sent in every detail and receive request, copied from taskInfo in loadData.
     */
    long taskId;
    /**
     * Latest successful detail response, null until the first one arrives. The adapter, the action
     * button handler and toggleBlinkIcon all read it.
     */
    TaskDetail taskDetail;
    /**
     * Header row added to the list once, when the adapter is first created; the scroll listener
     * compares the first child against it.
     */
    LinearLayout headerView;


    private final int type = 1;
    /**
     * Created in loadData before the first request; its location callback is what sends every
     * detail request.
     */
    private LocationHelper locator;

    /**
     * Last valid location fix as decimal strings. Both stay null until a fix succeeds, and an
     * invalid fix keeps the previous values.
     */
    private String latitude = null;
    private String longitude = null;

    /**
     * Receives detail responses for both the first load and refreshes. Only successful ones reach
     * initView; others leave the screen as it was.
     */
    private final Action1<BaseResponse<TaskDetail>> detailCallback = new Action1<BaseResponse<TaskDetail>>() {
        @Override
        public void call(BaseResponse<TaskDetail> taskDetailBaseResponse) {
            handleResponse(taskDetailBaseResponse);
        }

        private void handleResponse(BaseResponse<TaskDetail> response) {
            if (ResponseUtils.isSuccess(response)) {
                initView(response.result);
            }
        }

    };

    /**
     * Drives the service icon blink. It is created in onResume, then cancelled and cleared in
     * onStop, because a cancelled Timer cannot be scheduled again.
     */
    private Timer refreshTimer = null;

    /**
     * Runs once the views are injected. The locator has to exist before requestTaskDetail uses it.
     * After the request starts, the task is marked not done in prefs and an OpenTaskEvent with its
     * id is posted on the event bus.
     */
    @AfterViews
    void loadData() {
        initLocator();


        if (taskInfo != null) {
            taskId = taskInfo.id;

            // The map entry appears when either coordinate is present.
            if (taskInfo.latitude != null || taskInfo.longitude != null) {
                actionBar.setTitleRight(getString(R.string.agent_task_map_title));

                actionBar.setRightTitlePressed(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // BaiduMapActivity is given a list, so the single task is wrapped in one;
                        // the ArrayList is cast to Serializable for the extra.
                        List<AgentValidTaskInfoBean> mapList = new ArrayList<AgentValidTaskInfoBean>();
                        mapList.add(taskInfo);

                        Intent intent = new Intent(getActivity(), BaiduMapActivity.class);
                        intent.putExtra("map_data", (Serializable) mapList);
                        startActivity(intent);
                    }
                });

            }
        }

        requestTaskDetail(false);

        AppPrefs.setAgentTaskDone(taskId, false);
        EventBus.getDefault().post(new OpenTaskEvent(OpenTaskEvent.Type.AGENT, taskId));

    }

    /**
     * Asks for one location fix, then sends the detail request with whatever coordinates are
     * known. With refresh false, the reload layout shows its loading state and is handed to
     * SubscriptionHelper. With refresh true, the pull-to-refresh spinner is the only indicator.
     */
    private void requestTaskDetail(final boolean refresh) {

        if (!refresh)
            reloadLayout.showLoading();

        locator.startLocation(getActivity(), new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // On an invalid fix the request still goes out, using the previous coordinates or
                // null.
                boolean valid = locator.isLocationSuccess(bdLocation.getLocType());
                if (valid) {
                    latitude = bdLocation.getLatitude() + "";
                    longitude = bdLocation.getLongitude() + "";
                }

                // Only the first load passes reloadLayout to SubscriptionHelper, so a refresh request
                // does not take over the reload layout.
                if (refresh) {
                    SubscriptionHelper.request(RemoteDataApi.fetchAgentTaskDetail(new AgentDetailRequestBody(taskId, latitude, longitude)), detailCallback);
                } else {
                    SubscriptionHelper.requestWithReload(reloadLayout, RemoteDataApi.fetchAgentTaskDetail(new AgentDetailRequestBody(taskId, latitude, longitude)), detailCallback);
                }

                // Stops location updates after this callback, so one fix leads to one detail
                // request.
                locator.stopLocation(this);
            }
        });


    }

    private void initLocator() {
        locator = new LocationHelper();
    }

    /**
     * The annotation makes the permission library ask for storage write access before the body
     * runs; the rationale and denial callbacks below cover the refusal paths. It runs for every
     * successful response, so it must cope with repeats: listeners are rebound, steps are rebuilt
     * and the adapter is created only once.
     */
    @AskPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    private void initView(final TaskDetail taskDetail) {


        // The listener is set on every response, and finishRefresh ends any spinner started by the
        // previous pull.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestTaskDetail(true);
            }
        });
        refreshLayout.finishRefresh();

        if (taskDetail != null) {
            this.taskDetail = taskDetail;
            // The two fixed steps are rebuilt on each response, replacing any steps list the
            // server sent, so the adapter's step rows find entries at index 0 and 1.
            this.taskDetail.steps = new ArrayList<>();
            this.taskDetail.steps.clear();
            TaskStep step1 = new TaskStep();
            step1.title = getString(R.string.agent_receive_task);
            step1.desc = getString(R.string.agent_receive_task_desc);

            this.taskDetail.steps.add(step1);

            TaskStep step2 = new TaskStep();
            step2.title = getString(R.string.agent_begin_task);
            step2.desc = getString(R.string.agent_begin_task_desc);

            this.taskDetail.steps.add(step2);

            // Coordinates fall back to 0 when no fix has succeeded; for example latitude "31.2"
            // becomes 31.2, and null becomes 0.
            taskDetail.locationLat = (latitude == null) ? 0 : Double.valueOf(latitude);
            taskDetail.locationLon = (longitude == null) ? 0 : Double.valueOf(longitude);
            previewView.setOnClickListener(this);

            if (!taskDetail.end) {


                // Click handlers are bound only while the task is open.
                bindActions();
                shareButton.setVisibility(View.VISIBLE);
                // 分享按钮
                shareButton.setText(getString(R.string.share_task_money, MoneyFormatter.format(taskDetail.share_award)));
                // status is used as an index into AgentTaskStatus.values(), so it must match the
                // enum's declaration order. An enum value with no case here leaves the button as
                // it was.
                switch (AgentConfigEnum.AgentTaskStatus.values()[taskDetail.status]) {
                    case NOT_GET:
                        // 领取任务
                        setActionButtonText(R.drawable.shape_solid_corners_4dp_red, getString(R.string.agent_recive_task, MoneyFormatter.format(taskDetail.amount)));
                        break;
                    case NOT_SUBMIT:
                        // 已领取，待提交
                        setActionButton(R.drawable.shape_solid_corners_4dp_green, R.string.agent_recived_task);
                        break;
                    // Same red label as NOT_GET, because tapping a failed task receives it again.
                    case CHECK_FAIL:
                        // 审核失败时候重做任务
                        setActionButtonText(R.drawable.shape_solid_corners_4dp_red, getString(R.string.agent_recive_task, MoneyFormatter.format(taskDetail.amount)));
                        break;
                    case SUBMIT_NOT_CHECK:
                        // 任务已提交审核
                        setActionButton(R.drawable.shape_solid_corners_4dp_gray, R.string.agent_checking);
                        break;
                    case CHECK_SUCCESS:
                        // 审核成功
                        setActionButton(R.drawable.shape_solid_corners_4dp_yellow, R.string.agent_check_success);
                        break;
                }

            } else {

                // An ended task shows a gray label and no share button, and the action click
                // handler returns early for it.
                setActionButton(R.drawable.shape_solid_corners_4dp_gray, R.string.agent_task_is_end);
                shareButton.setVisibility(View.GONE);
            }

            // A can_share of "0" hides the share button even for open tasks, overriding the
            // visibility set above.
            if (taskDetail.can_share.equals("0")) {
                shareButton.setVisibility(View.GONE);
            }

            // With a description URL, the web view replaces the list and pull-to-refresh is turned
            // off. Otherwise the list is shown with refresh enabled.
            if (taskDetail.desc_url != null) {

                webContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);


                titleItem.bindTaskDetail(getTitle(), getActivity(), taskDetail);

                webView.loadUrl(taskDetail.desc_url);
                WebViewUtils.setupWebView(webView);

                refreshLayout.setRefresh(false);
            } else {
                refreshLayout.setRefresh(true);

                webContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The header, scroll listener and adapter are set up only on the first list
                // response. Later responses just redraw the rows, which read the new taskDetail.
                if (recyclerView.getAdapter() == null) {
                    headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_agent_detail_header, null);
                    recyclerView.addHeaderView(headerView);

                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // The action bar is hidden while the header is the first child on
                            // screen and shown once it scrolls away.
                            if (!recyclerView.getChildAt(0).equals(headerView)) {
                                actionBar.setVisibility(View.VISIBLE);
                            } else {
                                actionBar.setVisibility(View.GONE);
                            }
                        }
                    });

                    DetailAdapter mAdapter = new DetailAdapter();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                            LinearLayoutManager.VERTICAL, false);

                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mAdapter);


                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            // Without a service entry the avatar is hidden, and toggleBlinkIcon also does nothing.
            final TaskDetail.Service service = taskDetail.service;
            if (service != null) {
                serviceAvatar.setVisibility(View.VISIBLE);
                GlideImageHelper.loadImage(getActivity(), service.head_url, serviceAvatar);

                ClickBinder.bind(serviceAvatar, new Action1<View>() {
                    @Override
                    public void call(View view) {
                        // 保存客服ID

                        String serviceIdStr = AppPrefs.getServiceList();
                        // Service ids are kept in prefs as a JSON array of strings. The first id
                        // creates the array; later ids are appended unless already present. For
                        // example, stored ["12"] with id "15" gives ["12","15"], while id "12"
                        // leaves it unchanged. A JSON failure is only logged, and the chat still
                        // opens.
                        if (TextUtils.isEmpty(serviceIdStr)) {
                            try {
                                List<String> ids = new ArrayList<String>();
                                ids.add(service.service_id);
                                AppPrefs.setServiceList(JsonUtils.toJson(ids));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                List<String> ids = JsonUtils.parseList(serviceIdStr);
                                if (!ids.contains(service.service_id))
                                    ids.add(service.service_id);
                                AppPrefs.setServiceList(JsonUtils.toJson(ids));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // service_id must parse as a long because it becomes the staff id for the
                        // chat session. The taskInfo title labels the source when taskInfo is set.
                        ConsultSource source = new ConsultSource("uri", taskInfo != null ? taskInfo.title : null, "custom");
                        source.staffId = Long.parseLong(service.service_id);
                        Unicorn.openServiceActivity(getActivity(), service.nick_name, source);
                    }
                });
            } else {
                serviceAvatar.setVisibility(View.GONE);
            }
        }
    }

    private void setActionButton(int backgroundRes, int textRes) {
        setActionButtonText(backgroundRes, getString(textRes));
    }

    private void setActionButtonText(int backgroundRes, String text) {
        actionButton.setBackgroundResource(backgroundRes);
        actionButton.setText(text);
    }

    /**
     * Binds the share and action button clicks. The handlers read the field taskDetail at click
     * time, so they act on the latest response.
     */
    private void bindActions() {
        ClickBinder.bind(shareButton, new Action1<View>() {
            @Override
            public void call(View view) {
                new ShareAgentFragment_();
                FragmentNavigator.startActivity(getActivity(), ShareAgentFragment_.builder().taskDetail(taskDetail).taskId(taskId).build());
            }
        });


        ClickBinder.bind(actionButton, new Action1<View>() {
            @Override
            public void call(View v) {
                if (taskDetail == null || taskDetail.end) return; // 结束后不点
                // Only three statuses act on a tap; submitted and approved tasks ignore it.
                switch (AgentConfigEnum.AgentTaskStatus.values()[taskDetail.status]) {
                    case NOT_GET:
                        // 领取任务
                        if (taskDetail.can_receive)
                            receiveTask();
                        else
                            ToastUtils.show(R.string.recive_task_fail);
                        break;
                    case NOT_SUBMIT:
                        // 待提交审核
                        Bundle stepArg = getArguments();
                        // The step screen gets this fragment's own arguments bundle, with the
                        // detail under "data" and, when taskInfo is set, its check time under
                        // "task_time_out". getArguments() must be non-null here.
                        stepArg.putSerializable("data", taskDetail);
                        if (taskInfo != null)
                            stepArg.putLong("task_time_out", taskInfo.check_time);

                        FragmentNavigator.startFragment(getActivity(), new AgentStepFragment(), stepArg);
                        break;
                    case CHECK_FAIL:
                        receiveTask();
                        break;
                }
            }
        });
    }


    /**
     * Tapping the picture preview closes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_view:
                previewView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Calls the receive endpoint for taskId. On errCode "0" it sets status 1 on the argument
     * beans, reloads the detail with the loading state, opens the step screen and posts
     * AGENT_STATUS_CHANGE on the event bus. Any other code shows the server's errMsg, and a null
     * model does nothing.
     */
    final void receiveTask() {
        // 领取任务
        SubscriptionHelper.request(ApiClient.getAgentApi().receiveTask(AppPrefs.getUserId(), taskId), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                handleResult(model);
            }

            protected void handleResult(BaseModel model) {
                if (model != null) {
                    if (model.errCode.equals("0")) {
                        ToastUtils.show(getString(R.string.receive_task_success));
                        if (getArguments() != null) {
                            // The instanceof check is needed because "data" may already hold a
                            // TaskDetail, which this method and the action handler store under
                            // that key.
                            if (getArguments().getSerializable("data") instanceof AgentValidTaskInfoBean)
                                ((AgentValidTaskInfoBean) getArguments().getSerializable("data")).status = 1;
                            if (getArguments().getSerializable("map_data") != null)
                                ((AgentValidTaskInfoBean) getArguments().getSerializable("map_data")).status = 1;
                        }
                        requestTaskDetail(false);
                        Bundle bundle = getArguments();
                        // Puts the current detail under "data" for the step screen, replacing the
                        // bean updated above.
                        bundle.putSerializable("data", taskDetail);
                        if (taskInfo != null)
                            bundle.putLong("task_time_out", taskInfo.check_time);
                        FragmentNavigator.startFragment(getActivity(), new AgentStepFragment(), bundle);

                        EventBus.getDefault().post(BaseEvent.MainActivityEvent.AGENT_STATUS_CHANGE);

                    } else {
                        ToastUtils.show(model.errMsg);
                    }
                }
            }
        });

    }

    /**
     * Only the back key is handled, and the result is false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    /**
     * Back first closes the picture preview if it is showing, and otherwise finishes the host
     * activity. A NullPointerException, such as one from a detached activity, is swallowed.
     */
    private void handleBack() {
        try {
            if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
                previewView.setVisibility(View.GONE);
            } else {
                getActivity().finish();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Registers for back presses on each resume, and starts the blink timer unless one already
     * exists: the first tick comes at once, then one every 5000 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        AgentDetailFragmentsActivity.setBackPressListener(this);

        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    toggleBlinkIcon();
                }
            }, 0, 5000);
        }
    }

    /**
     * Cancelling on stop means no ticks run while the screen is hidden; the next onResume creates
     * a new timer.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @UiThread
    void toggleBlinkIcon() {
        if (taskDetail == null || taskDetail.service == null)
            return;

        if (blinkIcon.getVisibility() == View.VISIBLE) {
            blinkIcon.setVisibility(View.GONE);
        } else {
            blinkIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shown when the storage permission needs a rationale; the positive button dismisses the
     * dialog and retries the pending request.
     */
    @Override
    public void onShowPermissionRationale(List<String> permissionList, final RuntimePermissionRequest request) {
        new DialogBuilder(getContext())
                .setTitle(R.string.invite_fragment_save_image_permission_title)
                .setMessage(R.string.request_permission_save_image)
                .setMessageColor(getResources().getColor(R.color.tip_text_color))
                .setPositiveButton(R.string.invite_fragment_save_image_permission_get_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        request.retry();
                    }
                }).show();
    }

    /**
     * Shown after a denial; the button opens this app's system settings page, where the permission
     * can be granted by hand.
     */
    @Override
    public void onPermissionDenied(List<DeniedPermission> deniedPermissionList) {
        new DialogBuilder(getContext())
                .setTitle(R.string.invite_fragment_save_image_permission_title)
                .setMessage(R.string.request_permission_save_image)
                .setMessageColor(getResources().getColor(R.color.tip_text_color))
                .setPositiveButton(R.string.invite_fragment_save_image_permission_set_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Forwards permission results to the library, which then runs the annotated initView or calls
     * one of the callbacks above.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Let.handle(this, requestCode, permissions, grantResults);
    }


    /**
     * Fixed four-row list over taskDetail: row 0 is the title, row 1 the description, and rows 2
     * and 3 the two steps built in initView. Every bind reads the fragment's taskDetail, so
     * notifyDataSetChanged after a new response shows the new data.
     */
    class DetailAdapter extends RecyclerView.Adapter {


        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // viewType 0 builds a TaskTitleItem in code. Types 1 and 2 inflate layouts whose root
            // views must be TaskDescItem and AgentDetailStep, because the holder casts to those.
            switch (viewType) {
                case 0:
                    view = new TaskTitleItem(getActivity());
                    break;
                case 1:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_agent_desc, recyclerView, false);
                    break;
                case 2:
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_agent_detail_step, recyclerView, false);
                    break;
            }
            return new DetailViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 maps to 0, position 1 to 1, and 2 or above to 2; for example, position 3
            // is a step row.
            int type = 1;
            if (position == 0)
                type = 0;
            else if (position == 1)
                type = 1;
            else
                type = 2;
            return type;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DetailViewHolder detailHolder = (DetailViewHolder) holder;
            int viewType = getItemViewType(position);
            switch (viewType) {
                case 0:
                    detailHolder.bindTask(taskDetail);
                    break;
                case 1:
                    detailHolder.bindDesc(taskDetail.desc);
                    break;
                case 2:
                    // Step rows start at position 2, so position 3 binds steps.get(1) with index
                    // 1.
                    detailHolder.bindStep(taskDetail.steps.get(position - 2), position - 2);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Title plus description plus two step rows, matching the two steps initView builds.
            return 1 + 1 + 2;
        }

        /**
         * Each bind method casts itemView to the view class that its row type creates, so it may
         * only be called for the matching viewType.
         */
        class DetailViewHolder extends RecyclerView.ViewHolder {

            public DetailViewHolder(View itemView) {
                super(itemView);
            }

            public void bindTask(TaskDetail taskDetail) {
                ((TaskTitleItem) itemView).bindTaskDetail(getTitle(), getActivity(), taskDetail);
            }

            public void bindDesc(String desc) {
                ((TaskDescItem) itemView).setDesc(desc);
            }

            public void bindStep(TaskStep step, int position) {
                ((AgentDetailStep) itemView).bind(step, position);
            }
        }
    }
}
