/*
 * Shows an agent task's detail page: it gets one location fix, fetches the task detail with those
 * coordinates, and builds the page from the result. The page covers the header image, status
 * button, web or text description, answer images, service avatar and cert button. reloadTaskDetail
 * is the entry point: it styles the buttons, checks GPS, creates the LocationHelper and starts a
 * visible load, and onStart later reloads silently once a detail is held. The taskDetail field is
 * set only by initView and is read by the share, action, cancel, agreement and step-page handlers,
 * so those depend on a successful load having happened. EventBus events trigger reloads or
 * agreement signing, and a Timer blinks the service icon while the page is started.
 */
package com.fenterel.totoro.fragment.agent;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.canelmas.let.AskPermission;
import com.canelmas.let.DeniedPermission;
import com.canelmas.let.RuntimePermissionListener;
import com.canelmas.let.RuntimePermissionRequest;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.fenterel.base.utils.JsonUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.base.utils.TextViewUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.AgentDetailRequestBody;
import com.fenterel.totoro.data.net.model.AgentValidTaskInfoBean;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.BaseModel;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.data.net.model.TaskStep;
import com.fenterel.totoro.data.net.model.agent.SignTaskBody;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.OpenTaskEvent;
import com.fenterel.totoro.ui.item.agent.TaskTitleItem;
import com.fenterel.totoro.ui.view.ListViewForScrollView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.ui.widget.NotifyPermissionDialog;
import com.fenterel.totoro.ui.widget.RealNameDialog;
import com.fenterel.totoro.ui.widget.TaskAgreementDialog;
import com.fenterel.totoro.ui.widget.TipDialog;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.GlideImageHelper;
import com.fenterel.totoro.utils.ImageShareUtils;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.MoneyFormatter;
import com.fenterel.totoro.utils.ResponseUtils;
import com.fenterel.totoro.utils.WebViewUtils;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.tencent.smtt.sdk.WebView;

import cn.iwgang.countdownview.CountdownView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.materialdialog.MaterialDialog;

import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 任务详情页
 */
public class TaskDetailActivity extends BaseBusActivity
        implements PopupMenu.OnMenuItemClickListener, View.OnClickListener,
        RuntimePermissionListener, AgentDetailFragmentsActivity.KeyDownListener {
    /**
     * View references used by initButtons, initView and the click handlers; they must be bound
     * before reloadTaskDetail runs, because initButtons dereferences backButton and moreButton
     * without null checks.
     */
    RelativeLayout headerLayout;
    LinearLayout bottomLayout;
    TextView actionButton;
    ReloadableFrameLayout reloadLayout;
    TextView shareButton;
    LinearLayout textContainer;
    ImageView backButton;
    ImageView moreButton;
    ImageView headerImage;
    RelativeLayout titleContainer;
    LinearLayout webContainer;
    TaskTitleItem textTitleItem;
    TextView descriptionText;
    ScrollView scrollView;
    WebView webView;
    TaskTitleItem webTitleItem;
    RelativeLayout wxImagesLayout;
    ListViewForScrollView wxImageList;
    ImageView serviceAvatar;
    ImageView serviceIcon;
    TextView certButton;
    PreviewPicturesView previewView;

    /**
     * 返回按钮有两种：
     *     ARROWS_BACK 显示底部栏,
     *     DELETE_BACK 隐藏底部栏
     */
    enum TaskDetailBtnType {
        /**
         * ARROWS_BACK keeps the bottom bar visible, DELETE_BACK hides it; btnTypeName is matched
         * against these constant names.
         */
        ARROWS_BACK, DELETE_BACK;

        /**
         * Linear scan over the constants comparing name() exactly, case included, so initButtons
         * never hands an unknown string to valueOf, which would throw IllegalArgumentException; a
         * null name matches nothing and gives false.
         */
        public static boolean contains(String name) {
            boolean exists = false;

            TaskDetailBtnType[] values = TaskDetailBtnType.values();
            for (TaskDetailBtnType btnType: values) {
                if (btnType.name().equals(name)) {
                    exists = true;
                    break;
                }
            }

            return exists;
        }
    }

    private TaskDetailBtnType btnType;
    /**
     * Raw style name supplied to the page; when empty, initButtons leaves the back icon and bottom
     * bar as the layout defines them.
     */
    String btnTypeName;
    /**
     * Task whose detail is requested; reloadTaskDetail overwrites it with validTaskInfo.id
     * whenever validTaskInfo is present.
     */
    long taskId;
    private final int mode = 1;
    AgentValidTaskInfoBean validTaskInfo;
    TaskDetail taskDetail;
    String listTitle = "任务列表";
    String positiveButtonText;
    String negativeButtonText;
    String dialogMessage;
    private PopupMenu popupMenu;
    private LocationHelper locationHelper;
    /**
     * Last good location fix as strings; they stay null until the first successful fix and keep
     * the previous fix when a later one fails.
     */
    private String latitude = null;
    private String longitude = null;
    TaskAgreementDialog signDialog;
    /**
     * Created on the first share click from the taskDetail held at that moment and reused
     * afterwards; it also receives onActivityResult.
     */
    private ImageShareUtils shareUtils;

    /**
     * Shared by silent and visible loads; only a response that passes checkResponseOk reaches
     * initView, so a failed response leaves the current page untouched.
     */
    private final Action1<BaseResponse<TaskDetail>> taskDetailCallback = new Action1<BaseResponse<TaskDetail>>() {
        @Override
        public void call(BaseResponse<TaskDetail> resp) {
            if (ResponseUtils.checkResponseOk(resp)) {
                initView(resp.result);
            }
        }
    };

    /**
     * Lets the page draw behind the status bar: the content frame's first child stops reserving
     * system-window space, then the status bar is made translucent.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        //沉浸式状态栏
        ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
        // Below API 14 the child is left as is, but the translucent-status flag is still added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows，而是设置ContentView的第一个子View . 使其不为系统 View 预留空间.
                mChildView.setFitsSystemWindows(false);
            }
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

    }

    /**
     * Order matters: checkLocationSetting creates locationHelper, which loadTaskDetail uses right
     * away, so swapping those two calls would hit a null helper.
     */
    void reloadTaskDetail() {
        setTintEnabled(false);
        initButtons();
        checkLocationSetting();

        // validTaskInfo, when present, decides the task id used by the load, the done flag and the
        // open event below.
        if (validTaskInfo != null) {
            taskId = validTaskInfo.id;
        }

        // Visible load: shows the loading state of reloadLayout and ties the request to it.
        loadTaskDetail(false);

        // 重置标记
        AppPrefs.setAgentTaskDone(taskId, false);
        // 通知任务已打开
        EventBus.getDefault().post(new OpenTaskEvent(OpenTaskEvent.Type.AGENT, taskId));
    }

    /**
     * Styles the back button and bottom bar from btnTypeName, then binds the back and more clicks;
     * the click bindings are made even when btnTypeName is empty.
     */
    private void initButtons() {
        if (!TextUtils.isEmpty(btnTypeName)) {
            // An unrecognised non-empty name falls back to ARROWS_BACK, e.g. "CLOSE" gives the
            // back arrow and a visible bottom bar.
            if (!TaskDetailBtnType.contains(btnTypeName)) {
                btnType = TaskDetailBtnType.ARROWS_BACK;
            } else {
                btnType = TaskDetailBtnType.valueOf(btnTypeName);
            }

            switch (btnType) {
                case ARROWS_BACK:
                    backButton.setImageResource(R.drawable.task_button_back);
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
                case DELETE_BACK:
                    backButton.setImageResource(R.drawable.task_button_close);
                    bottomLayout.setVisibility(View.GONE);
                    break;
                default:
                    backButton.setImageResource(R.drawable.task_button_back);
                    bottomLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        ClickBinder.bindClick(backButton, new Action1<View>() {
            @Override
            public void call(View view) {
                handleBack();
            }
        });

        ClickBinder.bindClick(moreButton, new Action1<View>() {
            @Override
            public void call(View view) {
                // The popup is built once per page on first click and reused; its item clicks go
                // to onMenuItemClick.
                if (popupMenu == null) {
                    popupMenu = new PopupMenu(TaskDetailActivity.this, moreButton);
                    popupMenu.getMenuInflater().inflate(R.menu.task_detail_more, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(TaskDetailActivity.this);
                }
                popupMenu.show();
            }
        });
    }

    /**
     * silent=true skips the loading view and uses subscribeSimple, so a failure does not switch
     * the page to its reload state; silent=false ties the request to reloadLayout. The request is
     * sent from inside the location callback, so it always waits for a location result first.
     */
    private void loadTaskDetail(final boolean silent) {
        if (!silent) {
            reloadLayout.showLoading();
        }

        locationHelper.startLocation(getApplicationContext(), new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A failed fix does not block the request; it goes out with the previous
                // coordinates, or with nulls on the very first load.
                if (locationHelper.checkLocationResult(bdLocation.getLocType(), false)) {
                    // The doubles are turned into strings by concatenation, e.g. 31.23 becomes
                    // "31.23"; initView parses them back with Double.valueOf.
                    latitude = bdLocation.getLatitude() + "";
                    longitude = bdLocation.getLongitude() + "";
                }

                if (silent) {
                    SubscriptionHelper.subscribeSimple(RemoteDataApi.getAgentTaskDetail(new AgentDetailRequestBody(
                            taskId, latitude, longitude)), taskDetailCallback);
                } else {
                    SubscriptionHelper.subscribeWithReloadOnly(reloadLayout, RemoteDataApi.getAgentTaskDetail(new AgentDetailRequestBody(
                            taskId, latitude, longitude)), taskDetailCallback);
                }
                // Stopped after the first result so each load makes one request from one location
                // callback.
                locationHelper. stopLocation(this);
            }
        });
    }

    /**
     * Prompts to open GPS only when the task info carries a distance and the GPS provider is off;
     * the network provider is not considered.
     */
    private void checkLocationSetting() {
        if (validTaskInfo != null
                && validTaskInfo.distance != null
                && !((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            MaterialDialog dialog = new MaterialDialog(this);
            dialog.b(dialogMessage)
                    .a(positiveButtonText, TaskDetailDialogClickListener.create(this, dialog))
                    .b(negativeButtonText, DialogDismissClickListener.create(dialog))
                    .a();
        }

        // A fresh helper replaces the previous one on every call, after the optional dialog is
        // shown.
        locationHelper = new LocationHelper();
    }

    /**
     * Runs behind a runtime request for external storage; the rationale and denial callbacks
     * further down handle the cases where it is not granted.
     */
    @AskPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void initView(final TaskDetail detail) {
        if (detail != null) {
            taskDetail = detail;
            // Any steps sent by the server are replaced by the two fixed local steps, receive and
            // begin, in that order.
            taskDetail.steps = new ArrayList<>();
            taskDetail.steps.clear();
            TaskStep step1 = new TaskStep();
            step1.title = getString(R.string.agent_receive_task);
            step1.desc = getString(R.string.agent_receive_task_desc);
            taskDetail.steps.add(step1);
            TaskStep step2 = new TaskStep();
            step2.title = getString(R.string.agent_begin_task);
            step2.desc = getString(R.string.agent_begin_task_desc);
            taskDetail.steps.add(step2);

            // Coordinates are copied into the detail as doubles, 0 when no fix has succeeded yet;
            // the detail object is later passed to the step page.
            detail.locationLat = (latitude == null) ? 0 : Double.valueOf(latitude);
            detail.locationLon = (longitude == null) ? 0 : Double.valueOf(longitude);

            // Hidden by default on every load; only the NOT_SUBMIT case below shows it again, so
            // the cancel menu is offered only for a received, unsubmitted task.
            moreButton.setVisibility(View.GONE);

            // 点击事件设置
            previewView.setOnClickListener(this);

            // 绑定数据
            if (!TextUtils.isEmpty(detail.task_pic)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
                int width = getResources().getDisplayMetrics().widthPixels;
                // The header is sized to 16:9 of the screen width with integer division first,
                // e.g. width 1080 gives 1080/16=67, then 67*9=603 pixels high.
                int height = width / 16 * 9;
                params.height = height;
                headerImage.setLayoutParams(params);
                GlideImageHelper.loadImageWithoutFade(this, detail.task_pic, headerImage);
            } else {
                headerImage.setImageResource(R.drawable.task_noimage_bg);
            }

            // An ended task gets the disabled look and no share button, and initActionListeners is
            // skipped for this load.
            if (detail.end) {
                showStatusButton(R.drawable.shape_bg_taskinfo_btn_nocheck, R.string.agent_task_is_end);
                shareButton.setVisibility(View.GONE);
            } else {
                initActionListeners();

                // can_share is compared as the string "0"; any other value shows the button with
                // the formatted share award.
                if (detail.can_share.equals("0")) {
                    shareButton.setVisibility(View.GONE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setText(getString(R.string.share_task_money, MoneyFormatter.format(detail.share_award)));
                }

                // detail.status is used as a position into the enum's declaration order, so it
                // must be a valid ordinal of AgentTaskStatus or the array lookup throws.
                AgentConfigEnum.AgentTaskStatus taskStatus = AgentConfigEnum.AgentTaskStatus.values()[detail.status];

                switch (taskStatus) {
                    case NOT_GET:
                        // Only NOT_GET and AGAIN build their text with setStatusButton directly;
                        // NOT_GET shows the formatted reward amount.
                        setStatusButton(R.drawable.shape_bg_taskinfo_btn_default,
                                getString(R.string.agent_recive_task, MoneyFormatter.format(detail.amount)));
                        break;
                    case NOT_SUBMIT:
                        showStatusButton(R.drawable.shape_bg_taskinfo_btn_sumbit, R.string.agent_recived_task);

                        // In DELETE_BACK mode the more button stays hidden even for a received
                        // task.
                        if (!"DELETE_BACK".equals(btnTypeName)) {
                            moreButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case AGAIN:
                        setStatusButton(R.drawable.shape_bg_taskinfo_btn_sumbit, getString(R.string.agent_recived_fail));
                        break;
                    case SUBMIT_NOT_CHECK:
                        showStatusButton(R.drawable.shape_bg_taskinfo_btn_nocheck, R.string.agent_checking);
                        break;
                    case CHECK_SUCCESS:
                        showStatusButton(R.drawable.shape_bg_taskinfo_btn_default, R.string.agent_check_success);
                        break;
                    case CHECK_FAIL:
                        showStatusButton(R.drawable.shape_bg_taskinfo_btn_default, R.string.review_result_fail);
                        break;
                    case OUT_TIME:
                        showStatusButton(R.drawable.shape_bg_taskinfo_btn_default, R.string.agent_timeout);
                        break;
                }
            }

            // 任务详情有网页和文本两种样式
            if (detail.desc_url != null) {
                webContainer.setVisibility(View.VISIBLE);
                textContainer.setVisibility(View.GONE);

                // Unlike the text style, no end listener is attached here, so a countdown ending
                // in web style does not reload the page.
                webTitleItem.bindTaskDetail(listTitle, this, detail);
                webView.loadUrl(detail.desc_url);
                WebViewUtils.setupWebView(webView);
            } else {
                webContainer.setVisibility(View.GONE);
                textContainer.setVisibility(View.VISIBLE);

                if (detail != null) {
                    textTitleItem.bindTaskDetail(listTitle, this, detail);
                    // When the countdown ends, a visible reload fetches the new state.
                    textTitleItem. setOnEndListener(new TaskTitleItem.EndListener() {
                        @Override
                        public void onEnd(CountdownView countdownView) {
                            loadTaskDetail(false);
                        }
                    });

                    if (!TextUtils.isEmpty(detail.desc)) {
                        TextViewUtils.setText(descriptionText, detail.desc);
                        // Scrolls back to the top after setting the description text.
                        scrollView.setFocusable(true);
                        scrollView.smoothScrollTo(0, 0);
                    }
                }
            }

            // wx_answer_pic is a comma-separated list of image URLs, one list row each, e.g.
            // "a.jpg,b.jpg" gives two rows.
            if (!TextUtils.isEmpty(detail.wx_answer_pic)) {
                wxImagesLayout.setVisibility(View.VISIBLE);
                LogUtils.d("wx_answer_pic", detail.wx_answer_pic);
                WxImageAdapter wxImageAdapter = new WxImageAdapter(detail.wx_answer_pic.split(","));
                wxImageList.setAdapter(wxImageAdapter);
            } else {
                wxImagesLayout.setVisibility(View.GONE);
            }

            // The avatar click records the service id, opens a service session with the Unicorn
            // SDK and tracks the event.
            final TaskDetail.Service service = detail.service;
            if (service != null) {
                serviceAvatar.setVisibility(View. VISIBLE);
                GlideImageHelper.loadCircleImage(TaskDetailActivity.this, service.head_url, serviceAvatar);
                ClickBinder.bindClick(serviceAvatar, new Action1<View>() {
                    @Override
                    public void call(View view) {
                        // Saved service ids are kept in AppPrefs as a JSON array of strings and
                        // appended without duplicates, e.g. ["12"] plus "34" becomes ["12","34"],
                        // while "12" again leaves it unchanged; a JSON error only prints the stack
                        // trace and the session still opens.
                        String serviceList = AppPrefs.getServiceList();

                        if (TextUtils.isEmpty(serviceList)) {
                            try {
                                List<String> serviceArray = new ArrayList<>();
                                serviceArray.add(service.service_id);
                                String array = JsonUtils.toJson(serviceArray);
                                AppPrefs.setServiceList(array);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                List<String> serviceArray = JsonUtils.toList(serviceList);
                                if (!serviceArray.contains(service.service_id)) {
                                    serviceArray.add(service.service_id);
                                }
                                String array = JsonUtils.toJson(serviceArray);
                                AppPrefs.setServiceList(array);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        ConsultSource consultSource;
                        // An empty task title is sent as an empty string in the consult source.
                        if (TextUtils.isEmpty(detail.title)) {
                            consultSource = new ConsultSource("uri", "", "custom");
                        } else {
                            consultSource = new ConsultSource("uri", detail.title, "custom");
                        }
                        // service_id must parse as a long; it is parsed here and again for the
                        // analytics call.
                        consultSource.staffId = Long.parseLong(service.service_id);

                        // 打开客服会话
                        Unicorn.openServiceActivity(getApplicationContext(), service.nick_name, consultSource);
                        // 记录事件埋点
                        AnalyticsUtils.trackService(detail.title, service.nick_name, Long.parseLong(service.service_id), taskId);
                    }
                });
            } else {
                serviceAvatar.setVisibility(View.GONE);
            }

            // The cert button is shown only when the task info has a positive cert_id; otherwise
            // its visibility is left as the layout sets it.
            if (validTaskInfo != null && validTaskInfo.cert_id > 0) {
                certButton.setVisibility(View.VISIBLE);
                ClickBinder.bindClick(certButton, TaskDetailCertButtonAction.create(this, detail));
            }
        }
    }

    /**
     * Resolves the string resource and delegates to setStatusButton.
     */
    private void showStatusButton(int resId, int strId) {
        setStatusButton(resId, getString(strId));
    }

    private void setStatusButton(int resId, String text) {
        actionButton.setBackgroundResource(resId);
        actionButton.setText(text);
    }

    /**
     * Bound only for tasks that have not ended; the share click builds the share helper lazily
     * from taskDetail.
     */
    private void initActionListeners() {
        ClickBinder.bindClick(shareButton, new Action1<View>() {
            @Override
            public void call(View view) {
                if (shareUtils == null) {
                    shareUtils = new ImageShareUtils(TaskDetailActivity.this,
                            new ImageShareUtils.Image(taskDetail));
                }
                shareUtils.showShareDialog(MoneyFormatter.format(taskDetail.share_award));
            }
        });

        // Click handling for the main button lives in TaskDetailActionButtonAction, created with
        // this activity.
        ClickBinder.bindClick(actionButton, TaskDetailActionButtonAction.create(this));
    }

    /**
     * 未实名时提示实名，否则弹出任务协议
     */
    private void checkRealName(TaskDetail.Agreement agreement) {
        // A missing agreement only shows a toast; otherwise the account info is fetched and
        // AgreementAccountAction receives it with the agreement.
        if (agreement == null) {
            ToastUtils.show(R.string.agreement_is_null);
        } else {
            SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.getAccountInfo(AppPrefs.getUserId()), AgreementAccountAction.create(this, agreement));
        }
    }

    final void showRealNameDialog() {
        new RealNameDialog(this).show();
    }

    /**
     * Acts on the current taskDetail status: NOT_GET receives the task when can_receive is set,
     * while NOT_SUBMIT and AGAIN open the step page; every other status does nothing.
     */
    final void handleTaskStatus() {
        AgentConfigEnum.AgentTaskStatus taskStatus = AgentConfigEnum.AgentTaskStatus.values()[taskDetail.status];

        Bundle bundle;
        switch (taskStatus) {
            case NOT_GET:
                if (taskDetail.can_receive) {
                    receiveTask();
                } else {
                    ToastUtils.show(R.string.recive_task_fail);
                }
                break;
            case NOT_SUBMIT:
                bundle = createBundle();
                bundle.putSerializable("data", taskDetail);
                bundle.putString("task_time_out", taskDetail.check_desc);
                FragmentNavigator.startAgentFragment(this,new AgentStepFragment(), bundle);
                break;
            // Same as NOT_SUBMIT, but the bundle also carries task_cert_id from the detail.
            case AGAIN:
                bundle = createBundle();
                bundle.putSerializable("data", taskDetail);
                bundle.putLong("task_cert_id", taskDetail.cert_id);
                bundle.putString("task_time_out", taskDetail.check_desc);
                FragmentNavigator.startAgentFragment(this,new AgentStepFragment(), bundle);
                break;
        }

    }

    final Bundle createBundle() {
        return new Bundle();
    }

    /**
     * A tap on the picture preview hides it; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_view:
                previewView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Each row shows one URL from the split wx_answer_pic array; getItem and getItemId both return
     * the position.
     */
    public class WxImageAdapter extends BaseAdapter {
        String[] images;

        public WxImageAdapter(String[] images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ImageViewHolder holder;
            // 每次都重新创建item视图
            if (true) {
                view = View.inflate(TaskDetailActivity.this, R.layout.item_agent_wx_img, null);
                holder = new ImageViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.wx_iv);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) view.getTag();
            }

            // Loads the URL at this position into the row's image without a fade.
            GlideImageHelper.loadImageWithoutFade(TaskDetailActivity.this, images[position], holder.imageView);

            return view;
        }

        public class ImageViewHolder {
            ImageView imageView;
        }
    }

    /**
     * Receives the task for the current user; errCode "0" is success, and any other code shows
     * errMsg as a toast.
     */
    private void receiveTask() {
        SubscriptionHelper.subscribeWithContext(this,
                ApiClient.getAgentApi().receiveTask(AppPrefs.getUserId(), taskId), new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel != null) {
                            if (baseModel.errCode.equals("0")) {
                                ToastUtils.show(getString(R.string.receive_task_success));
                                // The received task is stored by its id as a string, and
                                // cancelTask removes it again.
                                AppPrefs.addReceivedTask(taskId + "");
                                // A visible reload starts, but it finishes asynchronously, so the
                                // step page below gets the current taskDetail object, not the
                                // reloaded one.
                                loadTaskDetail(false);

                                // errMsg是cert_id
                                try {
                                    // A non-numeric errMsg leaves cert_id at its previous value.
                                    taskDetail.cert_id = Long.parseLong(baseModel.errMsg);
                                } catch (NumberFormatException e) {
                                    // do nothing
                                }

                                // 跳转任务步骤页面
                                Bundle bundle = createBundle();
                                bundle.putSerializable("data", taskDetail);
                                bundle.putString("task_time_out", taskDetail.check_desc);
                                FragmentNavigator.startAgentFragment(TaskDetailActivity. this, new AgentStepFragment(), bundle);
                                EventBus.getDefault().post(BaseEvent.MainActivityEvent. AGENT_STATUS_CHANGE);
                            } else {
                                ToastUtils.show(baseModel.errMsg);
                            }
                        }
                    }
                });
    }

    /**
     * Back is routed to handleBack, and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    /**
     * 点击返回按钮
     */
    private void handleBack() {
        if (!alreadyNotified && AppPrefs.getNotifyCheckCount() == 3 && ! isNotificationEnabled(getApplicationContext())) {
            new NotifyPermissionDialog(this).show();
            alreadyNotified = true;
            AppPrefs.markNotifyDialogShown();
        } else {
            try {
                if (previewView != null && previewView.getVisibility() == View.VISIBLE) {
                    // 优先处理预览图的事件
                    previewView.setVisibility(View.GONE);
                } else {
                    finish();
                }
            } catch (NullPointerException e) {
                // do nothing
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // One timer per start: it ticks at once and then every 5000 ms, and onStop cancels it, so
        // a later onResume creates a new one. Pausing alone keeps it running.
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread; toggleServiceIcon carries @UiThread for the
                    // view change.
                    toggleServiceIcon();
                }
            }, 0, 5000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        loadInitialData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared to null so the check in onResume recreates the timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private Timer refreshTimer = null;
    private boolean alreadyNotified = false;
    @UiThread
    void toggleServiceIcon() {
        if (taskDetail != null && taskDetail.service != null) {
            if (serviceIcon.getVisibility() == View.VISIBLE) {
                serviceIcon.setVisibility(View.GONE);
            } else {
                serviceIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the lazily built popup, then tracks leaving the task with the current taskId.
        popupMenu = null;

        // 埋点相关
        AnalyticsUtils.trackQuitTaskList(taskId);
    }

    /**
     * Calls AppOpsManager.checkOpNoThrow through reflection with OP_POST_NOTIFICATION, the app's
     * uid and package, and returns true only for MODE_ALLOWED. Any reflection failure is printed
     * and yields false, which handleBack treats as notifications off.
     */
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to get is ignored.
            int value = (int)opPostNotificationValue.get(Integer.class);
            return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadInitialData() {
        initOnStart();
    }

    /**
     * Explains why storage access is needed; the affirm button dismisses the dialog and retries
     * the same permission request.
     */
    @Override
    public void onShowPermissionRationale(List<String> list, RuntimePermissionRequest runtimePermissionRequest) {
        new TipDialog(this)
                .setDialogTitleRes(R.string.invite_fragment_save_image_permission_title)
                .setContentRes(R.string.request_permission_save_image)
                .setThemeColor(getResources().getColor(R.color.tip_text_color))
                .setAffirmButtonRes(R.string.invite_fragment_save_image_permission_get_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        runtimePermissionRequest.retry();
                    }
                }).show();
    }

    /**
     * After a denial, the affirm button opens this app's system details screen through a
     * "package:" URI, where the permission can be granted by hand.
     */
    @Override
    public void onPermissionDenied(List<DeniedPermission> deniedPermissions) {
        new TipDialog(this)
                .setDialogTitleRes(R.string.invite_fragment_save_image_permission_title)
                .setContentRes(R.string.request_permission_save_image)
                .setThemeColor(getResources().getColor(R.color.tip_text_color))
                .setAffirmButtonRes(R.string.invite_fragment_save_image_permission_set_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the cancel item is handled; false is returned for every item.
        switch (menuItem.getItemId()) {
            case R.id.task_cancel:
                cancelTask();
                break;
        }
        return false;
    }

    /**
     * On success it hides the more button, forgets the received task, reloads visibly, notifies
     * the main page and deletes the locally saved step cert.
     */
    private void cancelTask() {
        SubscriptionHelper.subscribeSimple(
                RemoteDataApi.cancelAgentTask(taskId + ""),
                new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse resp) {
                        if (ResponseUtils.checkResponseOk(resp)) {
                            ToastUtils.show(R.string.cancel_task_success);
                            moreButton.setVisibility(View.GONE);
                            AppPrefs.removeReceivedTask(taskId + "");
                            loadTaskDetail(false);
                            EventBus.getDefault().post(BaseEvent.MainActivityEvent.AGENT_STATUS_CHANGE);
                            // The reload above is asynchronous, so this still reads cert_id from
                            // the detail loaded before the cancel.
                            StepCertRepository.deleteStepCert(taskId, taskDetail.cert_id);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareUtils != null) {
            shareUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoadData(BaseEvent.AgentEvent event) {
        // A refresh event reloads visibly and forgets the received-task entry first.
        if (event.equals(BaseEvent.AgentEvent.TASK_DETAIL_REFRESH)) {
            moreButton.setVisibility(View.GONE);
            AppPrefs.removeReceivedTask(taskId + "");
            loadTaskDetail(false);
        } else if (event.equals(BaseEvent.AgentEvent.AGREEMENT_REFRESH)) {
            // Signs the agreement of the currently loaded detail for this task; the result goes to
            // BaseResponseAction, so taskDetail and its task_agreement must be loaded before this
            // event arrives.
            SignTaskBody signTaskBody = new SignTaskBody();
            signTaskBody.setAgreement_id(taskDetail.task_agreement.agreement_id);
            signTaskBody.setTask_id(taskId);
            SubscriptionHelper.subscribeWithContext(this,
                    RemoteDataApi.signTaskAgreement(signTaskBody),
                    BaseResponseAction.create(this));
        }
    }

    /**
     * Opens the review of the submitted certificate of this task.
     */
    void openCertReview(TaskDetail detail) {
        // Requires validTaskInfo to be non-null; its cert_id, not the detail's, is passed,
        // together with the review flag for the step page.
        Bundle bundle = createBundle();
        bundle.putSerializable("data", detail);
        bundle.putLong("task_cert_id", validTaskInfo.cert_id);
        bundle.putBoolean("task_review_cert", true);
        FragmentNavigator.startAgentFragment(TaskDetailActivity.this, new AgentStepFragment(), bundle);
    }

    /**
     * The main action button: needs a network; tasks with an unsigned agreement go through the
     * real-name check first.
     */
    void onActionButtonClick() {
        // Ignored until a detail is loaded and for ended tasks; a task_agreement value of "0"
        // routes through the real-name check before any status action.
        if (taskDetail != null && !taskDetail.end) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show(getString(R.string.network_error));
            } else if (taskDetail.task_agreement != null && taskDetail.task_agreement.task_agreement.equals("0")) {
                checkRealName(taskDetail.task_agreement);
            } else {
                handleTaskStatus();
            }
        }
    }

    /**
     * An empty real name opens the real-name dialog; otherwise the agreement dialog opens with an
     * empty SignTask implementation and is kept in signDialog.
     */
    void signAgreement(TaskDetail.Agreement agreement, AccountInfo info) {
        if (TextUtils.isEmpty(info.realName)) {
            showRealNameDialog();
        } else {
            signDialog = new TaskAgreementDialog(this, new TaskAgreementDialog.SignTask() {});
            signDialog.showAgreement(agreement, taskDetail.id);
        }
    }

    /**
     * Agreement signed: closes the dialog, reloads silently and goes on with the task action.
     */
    void handleTaskResponse(BaseResponse response) {
        // Runs on the UI thread with no delay. handleTaskStatus acts on the status held before the
        // silent reload, because that reload completes later.
        if (ResponseUtils.checkResponseOk(response)) {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    DialogUtils.dismiss(signDialog);
                    loadTaskDetail(true);
                    handleTaskStatus();
                }
            }, 0L);
        }
    }

        /**
         * Opens the system location settings from the GPS prompt.
         */
        void openLocationSettings(MaterialDialog dialog) {
            dialog.b();
            // Plain intent with only the location-settings action and no extras.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }

        /**
         * Each return to this page (e.g. from the step page) reloads an already shown detail
         * silently; the first load is started by reloadTaskDetail.
         */
        void initOnStart() {
            // Does nothing while no detail is held, so the first onStart does not add a second
            // request to the visible load from reloadTaskDetail.
            if (taskDetail != null) {
                loadTaskDetail(true);
            }
        }
}
