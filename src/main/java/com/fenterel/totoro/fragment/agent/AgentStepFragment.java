/*
 * Runs a multi-step task submission screen. It loads the task's steps from the server, passes them
 * through the local cert repository, collapses each batch-upload run into one representative
 * component, and shows each step as a page in a view pager. Media picked by the user returns
 * through onActivityResult and EventBus events and is written into currentComponent. A submit
 * validates every step into the shared uploadParams map and collects still-local type 6 and 13
 * components in pendingComponents. It then uploads those files to Qiniu one by one in uploadFile
 * and finally posts the map in submitToServer, so validation must precede upload and upload must
 * precede the final request.
 */
package com.fenterel.totoro.fragment.agent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.qiniu.android.storage.UploadManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.base.utils.CollectionUtils;
import com.fenterel.base.utils.DeviceIdUtils;
import com.fenterel.base.utils.JsonUtils;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.base.utils.UriUtils;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.AgentDetailFragmentsActivity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.Cert;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.data.net.model.QiniuToken;
import com.fenterel.totoro.data.net.model.RecorderCert;
import com.fenterel.totoro.data.net.model.TaskDetail;
import com.fenterel.totoro.data.net.model.TaskStepDetail;
import com.fenterel.totoro.data.net.model.WaveMessageEvent;
import com.fenterel.totoro.db.stepcert.StepCertRepository;
import com.fenterel.totoro.db.table.StepCertModel;
import com.fenterel.totoro.event.manager.CertUploadManager;
import com.fenterel.totoro.event.manager.PendingPackageManager;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.fragment.base.BaseLifecycleFragment;
import com.fenterel.totoro.service2.QiniuTokenCache;
import com.fenterel.totoro.ui.view.CustomViewPager;
import com.fenterel.totoro.ui.view.WhiteTitleView;
import com.fenterel.totoro.ui.view.agent.AgentStepView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.ui.widget.WhiteDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.AudioUtil;
import com.fenterel.totoro.utils.ChoiceVideoUtils;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.ImageCompressor;
import com.fenterel.totoro.utils.MobclickEvents;
import com.fenterel.totoro.utils.video.VideoMetadata;
import com.fenterel.ui.util.ClickBinder;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.ui.view.layout.ReloadableFrameLayout;
import com.fenterel.upload.QiniuUploader;
import com.fenterel.upload.UploadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * Serves as page-change listener for the pager and click listener for the next and previous
 * buttons. It is also the key-down listener that onResume hands to AgentDetailFragmentsActivity.
 */
public class AgentStepFragment extends BaseLifecycleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AgentDetailFragmentsActivity.KeyDownListener {

    /**
     * Static, so every reader of AgentStepFragment.taskId or certId sees the values from the most
     * recently initialised instance; onDestroy resets certId to null.
     */
    public static long taskId;
    public static Long certId;
    @Bind(R.id.reloadable_frame_layout)
    ReloadableFrameLayout reloadableFrameLayout;
    @Bind(R.id.fragment_step_vp)
    CustomViewPager viewPage;
    @Bind(R.id.fragment_step_finish_cbv)
    TextView nextTV;
    @Bind(R.id.fragment_step_title_action_bar)
    WhiteTitleView actionBar;
    @Bind(R.id.preview_view)
    PreviewPicturesView previewPicturesView;
    @Bind(R.id.fragment_step_previous_tv)
    TextView previousTV;
    @Bind(R.id.service_iv)
    ImageView serviceIv;
    @Bind(R.id.service_ll)
    LinearLayout serviceLl;
    @Bind(R.id.service_tv)
    TextView serviceTv;
    @Bind(R.id.error_rl)
    RelativeLayout errorRl;
    @Bind(R.id.error_tv)
    TextView errorTv;
    @Bind(R.id.wave_iv)
    ImageView waveIv;
    @Bind(R.id.fragment_step_bottom_layout)
    LinearLayout bottomLayout;
    @Bind(R.id.wave_count_down_rl)
    RelativeLayout waveCountDownRl;
    @Bind(R.id.count_down_tv)
    TextView countDownTv;

    /**
     * A single dialog slot shared by submit and upload. submitStep shows a spinner when not
     * auto-saving, and uploadFile replaces it with a horizontal progress dialog. Most completion
     * and error paths dismiss whatever is stored here through DialogUtils.
     */
    ProgressDialog progressDialog;

    /**
     * Flat list of all components left in the steps after batching and no_modify removal;
     * uploadFile does nothing unless this list is non-empty.
     */
    TaskStepDetail mergedStepDetail;

    private TaskDetail taskDetail;
    com.qiniu.android.storage.UploadManager uploadManager;
    /**
     * Position in pendingComponents of the file being uploaded. It is reset to 0 on a first call
     * only when not auto-saving; onSuccess advances it after each finished file.
     */
    int uploadIndex = 0;
    /**
     * Request body built by validateStep and submitToServer. Keys are component or cert ids as
     * strings plus task_id and cert_id, and fastjson converts it when sending. It is cleared at
     * the start of each submit.
     */
    private Map<String, String> uploadParams = new HashMap<>();
    /**
     * Components whose value was still a local path during validation. uploadFile overwrites each
     * value with its remote url, and putMediaParam then reads them.
     */
    List<Component> pendingComponents = new ArrayList<>();
    private List<TaskStepDetail> stepDetails = new ArrayList<>();
    /**
     * Components flagged no_modify. loadStepDetails takes them off their steps so no page shows
     * them, and submitToServer still adds them to every request. Their presence also turns the
     * last button's text into resubmit.
     */
    private List<Component> noModifyComponents = new ArrayList<>();
    private Component currentComponent;
    private String taskTimeOut;
    private int taskStatus;
    private String errorMessage;
    /**
     * Counts upload attempts for the current file. It starts at 1 and returns to 1 after a success
     * or after giving up.
     */
    private int retryCount = 1;
    /**
     * The confirm flag of the most recent submit, reused when the user retries after a network error.
     */
    private boolean lastSubmitConfirm = true;
    /**
     * Set by the CHANGE_CERT event. When true, leaving from the first page opens the save dialog
     * instead of finishing at once.
     */
    private boolean certChanged = false;
    /**
     * Frames for the recording level indicator, indexed by WaveMessageEvent.waveValue; larger
     * values use the last frame.
     */
    private int[] waveImages = new int[]{R.drawable.record_wave, R.drawable.record_wave_two,
            R.drawable.record_wave_three, R.drawable.record_wave_four,};
    /**
     * Highest upload fraction seen for the current file, so the bar never moves backwards. It is
     * reset to 0 after each successful file.
     */
    private double uploadProgress;
    private boolean reviewCert = false;
    /**
     * A value that starts with (or, in the audio checks, contains) this prefix counts as already
     * stored remotely. Any other value is treated as a local path awaiting upload.
     */
    static String urlPrefix = "http";
    private static String openBrace = "{";

    /**
     * On every connectivity broadcast, toasts when no network is available and then always posts
     * CHANGE_NETWORK_STATUS. onEvent handles that event to resume or prompt for pending cert
     * uploads.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show(getString(R.string.network_error));
            }

            EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_NETWORK_STATUS);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the unregister call in onDestroy. The three @Subscribe methods taking
        // BaseEvent.AgentEvent all receive each such event and each reacts to its own cases.
        EventBus.getDefault().register(this);

        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkReceiver, networkFilter);

        // initViews must run first, because loadStepDetails reads the static taskId and certId
        // that initViews sets.
        initViews();
        loadStepDetails();

        setInitialized(true);
    }

    /**
     * Reads the task, the timeout text, the review flag, the cert id and the error message from
     * the arguments bundle. It then wires the pager and button listeners and sets up the title
     * bar, the service panel and the error banner.
     */
    private void initViews() {
        taskDetail = (TaskDetail) getArguments().get("data");
        taskId = taskDetail.id;
        taskTimeOut = getArguments().getString("task_time_out");
        reviewCert = getArguments().getBoolean("task_review_cert");

        // certId prefers the task's own cert_id and falls back to the "task_cert_id" argument only
        // when that is 0. Example: cert_id 0 with an argument of 42 gives certId 42; cert_id 7
        // gives 7 whatever the argument is.
        certId = 0L;
        if (null != taskDetail && 0 != taskDetail.cert_id) {
            certId = taskDetail.cert_id;
        } else {
            certId = getArguments().getLong("task_cert_id");
        }

        if (null != taskDetail) {
            taskStatus = taskDetail.status;
            errorMessage = taskDetail.reason;
        }

        // The argument message is used only when the task itself supplied no reason.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getArguments().getString("task_error_msg");
        }

        viewPage.setOnPageChangeListener(this);
        nextTV.setOnClickListener(this);
        previousTV.setOnClickListener(this);

        // The title bar's back button behaves like the back key on the first page. It asks about
        // saving only when a cert changed during this session.
        actionBar.setBackPressed(new Action1() {
            public void onBackPressed(View view) {
                if (certChanged) {
                    showSaveCertDialog();
                } else {
                    getActivity().finish();
                }
            }

            @Override
            public void call(Object o) {
                onBackPressed((View) o);
            }
        });
        actionBar.setTitleRight(getString(R.string.agent_step_agent_detail));
        // The right title opens the task detail screen for the same task id with the DELETE_BACK
        // button type.
        actionBar.setRightTitlePressed(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskDetailActivity_.intentBuilder(getActivity())
                        .taskId(taskId)
                        .btnType(TaskDetailActivity.TaskDetailBtnType.DELETE_BACK.name())
                        .start();
            }
        });

        final TaskDetail.Service service = taskDetail.service;
        // The service row is visible only when the task carries a service. Tapping the text
        // toggles the icon, and tapping the icon opens the customer-service chat.
        if (null != service) {
            serviceLl.setVisibility(View.VISIBLE);
            ClickBinder.bindClick(serviceTv, new Action1() {
                public void toggleServiceIcon(View view) {
                    if (serviceIv.getVisibility() == View.VISIBLE) {
                        serviceIv.setVisibility(View.GONE);
                    } else {
                        serviceIv.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void call(Object o) {
                    toggleServiceIcon((View) o);
                }
            });

            ClickBinder.bindClick(serviceIv, new Action1() {
                public void openService(View view) {
                    // Keeps a JSON list of contacted service ids in AppPrefs and adds this id only
                    // when it is absent, so repeated taps store it once. On an IOException the
                    // list stays as it was, and the chat still opens.
                    String serviceList = AppPrefs.getServiceList();
                    if (TextUtils.isEmpty(serviceList)) {
                        try {
                            List<String> list = new ArrayList<>();
                            list.add(service.service_id);
                            AppPrefs.setServiceList(JsonUtils.toJson(list));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            List<String> list = JsonUtils.fromJsonList(serviceList);
                            if (!list.contains(service.service_id)) {
                                list.add(service.service_id);
                            }
                            AppPrefs.setServiceList(JsonUtils.toJson(list));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ConsultSource source = new ConsultSource("uri", taskDetail.title, "custom");
                    // staffId comes from service_id, which must be a decimal number for
                    // Long.parseLong.
                    source.staffId = Long.parseLong(service.service_id);
                    Unicorn.openServiceActivity(getActivity(), service.nick_name, source);
                }

                @Override
                public void call(Object o) {
                    openService((View) o);
                }
            });
        } else {
            serviceLl.setVisibility(View.GONE);
        }

        // The error banner stays hidden unless a message remains after the fallback above.
        if (!TextUtils.isEmpty(errorMessage)) {
            errorRl.setVisibility(View.VISIBLE);
            errorTv.setText(getString(R.string.agent_error_msg, errorMessage));
        }

        // Asks QiniuTokenCache for the upload token as soon as the views are set up; onDestroy
        // clears that cache.
        QiniuTokenCache.getInstance().getUpToken();
    }

    /**
     * Fetches the steps for taskId and certId, with reloadableFrameLayout handling reload. An
     * empty result shows the empty state. Otherwise the result is regrouped, no_modify components
     * are split off, the merged list is built, and the pager adapter is installed.
     */
    private void loadStepDetails() {
        SubscriptionHelper.subscribeWithReloadOnly(reloadableFrameLayout,
                RemoteDataApi.fetchTaskSteps(taskId, certId),
                new Action1() {
                    public void onStepsLoaded(BaseResponse<List<TaskStepDetail>> response) {
                        if (CollectionUtils.isEmpty(response.result)) {
                            reloadableFrameLayout.showEmpty();
                        } else {
                            // An offscreen limit equal to the step count keeps every page
                            // instantiated. Other methods find the current page with
                            // viewPage.getChildAt(currentItem).
                            viewPage.setOffscreenPageLimit(response.result.size());
                            stepDetails.clear();

                            // What gets stored is the list returned by
                            // StepCertRepository.fillComponentValues for this task and cert, not
                            // the raw response. Later passes read each component's DBStatus from
                            // it.
                            stepDetails.addAll(StepCertRepository.fillComponentValues(AgentStepFragment.taskId, certId, response.result));
                            // batchComponentMap maps a batch key to its grouped components.
                            // tempMap collects the same components for removal from their step.
                            // indexMap records, per key, the index of the last component seen with
                            // that key.
                            Map<Integer, List<Component>> batchComponentMap = new LinkedHashMap<>();
                            Map<Integer, List<Component>> tempMap = new LinkedHashMap<>();
                            Map<Integer, Integer> indexMap = new LinkedHashMap<>();

                            // First pass: group runs of consecutive components that share a
                            // non-zero batch_upload. Example: keys [0,5,5,5]. Index 1 only records
                            // indexMap{5:1}. Index 2 finds no list yet and creates [c1,c2]. Index
                            // 3 appends to give [c1,c2,c3] and indexMap{5:3}. A batched component
                            // at index 0 seeds its list directly. A batched component with no
                            // matching neighbour before it forms no group unless it sits at index
                            // 0.
                            for (TaskStepDetail taskStepDetail : stepDetails) {
                                if (!CollectionUtils.isEmpty(taskStepDetail.component)) {
                                    for (int index = 0; index < taskStepDetail.component.size(); index++) {
                                        Component component = taskStepDetail.component.get(index);
                                        if (component.batch_upload != 0) {
                                            indexMap.put(component.batch_upload, index);
                                            if (index == 0) {
                                                List<Component> cacheBatch = new ArrayList<>();
                                                cacheBatch.add(component);
                                                batchComponentMap.put(component.batch_upload, cacheBatch);
                                            } else {
                                                if (component.batch_upload == taskStepDetail.component.get(index - 1).batch_upload) {
                                                    if (!CollectionUtils.isEmpty(batchComponentMap.get(taskStepDetail.component.get(index - 1).batch_upload))) {
                                                        batchComponentMap.get(component.batch_upload).add(component);
                                                    } else {
                                                        List<Component> cacheBatch = new ArrayList<>();
                                                        cacheBatch.add(taskStepDetail.component.get(index - 1));
                                                        cacheBatch.add(component);
                                                        batchComponentMap.put(taskStepDetail.component.get(index - 1).batch_upload, cacheBatch);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // Second pass, per step: collect grouped components into tempMap,
                            // attach a Cert to each unbatched media component, drop the grouped
                            // ones, and insert one representative per batch at its original
                            // position.
                            for (TaskStepDetail taskStepDetail : stepDetails) {
                                if (!CollectionUtils.isEmpty(taskStepDetail.component)) {
                                    for (int index = 0; index < taskStepDetail.component.size(); index++) {
                                        Component component = taskStepDetail.component.get(index);
                                        if (!CollectionUtils.isEmpty(batchComponentMap.get(component.batch_upload))) {
                                            if (tempMap.get(component.batch_upload) != null) {
                                                tempMap.get(component.batch_upload).add(component);
                                            } else {
                                                List<Component> cacheBatch = new ArrayList<>();
                                                cacheBatch.add(component);
                                                tempMap.put(component.batch_upload, cacheBatch);
                                            }
                                        }

                                        // Components with batch_upload 0 and type 2, 3, 4, 9, 10
                                        // or 11 each get one Cert mirroring their own fields,
                                        // appended to component.certs.
                                        if (component.batch_upload == 0) {
                                            switch (component.type) {
                                                case 2:
                                                case 3:
                                                case 4:
                                                case 9:
                                                case 10:
                                                case 11:
                                                    Cert cert = new Cert();
                                                    cert.id = component.id;
                                                    cert.url = component.value;
                                                    cert.angle = component.angle;
                                                    cert.loc = String.valueOf(component.location);
                                                    cert.redo_reason = component.redo_reason;
                                                    cert.taskStatus = taskStatus;

                                                    // DBStatus 2002 or 7002 gives isChange with
                                                    // CHECKFAILURE. 2003 gives isChange with
                                                    // FAILREGULATION, and 2004 or 7003 gives isChange
                                                    // with DIDNOTCHECK. 2001 sets isChange alone. Any
                                                    // other status leaves isChange false, which later
                                                    // makes validateStep demand a change when a redo
                                                    // reason applies.
                                                    if (component.DBStatus == 2002
                                                            || component.DBStatus == 7002) {
                                                        cert.isChange = true;
                                                        cert.checkState = Cert.CheckState.CHECKFAILURE;
                                                    } else if (component.DBStatus == 2003) {
                                                        cert.isChange = true;
                                                        cert.checkState = Cert.CheckState.FAILREGULATION;
                                                    } else if (component.DBStatus == 2004
                                                            || component.DBStatus == 7003) {
                                                        cert.isChange = true;
                                                        cert.checkState = Cert.CheckState.DIDNOTCHECK;
                                                    } else if (component.DBStatus == 2001) {
                                                        cert.isChange = true;
                                                    }

                                                    // A url that already starts with the remote prefix
                                                    // marks the cert isSaveService and registers it with
                                                    // PendingPackageManager; onDestroy clears that
                                                    // manager.
                                                    if (!TextUtils.isEmpty(cert.url) && cert.url.startsWith(urlPrefix)) {
                                                        cert.isSaveService = true;
                                                        PendingPackageManager.getInstance().add(cert.url);
                                                    }

                                                    if (null == component.certs) {
                                                        component.certs = new ArrayList<>();
                                                    }
                                                    component.certs.add(cert);
                                                    break;
                                            }
                                        }
                                    }

                                    // Takes every batched component out of this step; the
                                    // representative for each batch is added back below.
                                    for (int tempKey : tempMap.keySet()) {
                                        for (Component component : tempMap.get(tempKey)) {
                                            taskStepDetail.component.remove(component);
                                        }
                                    }

                                    // flag counts the slots freed by earlier batches in this pass,
                                    // which shifts each later insertion point to the left.
                                    int flag = 0;
                                    for (Map.Entry<Integer, List<Component>> entry : batchComponentMap.entrySet()) {
                                        List<Component> cacheList = entry.getValue();
                                        if (!CollectionUtils.isEmpty(cacheList)) {
                                            // The first member becomes the batch's representative.
                                            // Its no_modify is cleared if any member is
                                            // modifiable, and its certs are replaced with one Cert
                                            // per member.
                                            Component component = cacheList.get(0);
                                            List<Cert> certs = new ArrayList<>();
                                            for (Component tempComponent : cacheList) {
                                                if (!tempComponent.no_modify) {
                                                    component.no_modify = false;
                                                }

                                                Cert cert = new Cert();
                                                cert.id = tempComponent.id;
                                                cert.url = tempComponent.value;
                                                cert.angle = tempComponent.angle;
                                                cert.loc = String.valueOf(tempComponent.location);
                                                cert.redo_reason = tempComponent.redo_reason;
                                                cert.taskStatus = taskStatus;

                                                if (tempComponent.DBStatus == 2002
                                                        || tempComponent.DBStatus == 7002) {
                                                    cert.isChange = true;
                                                    cert.checkState = Cert.CheckState.CHECKFAILURE;
                                                } else if (tempComponent.DBStatus == 2003) {
                                                    cert.isChange = true;
                                                    cert.checkState = Cert.CheckState.FAILREGULATION;
                                                } else if (tempComponent.DBStatus == 2004
                                                        || tempComponent.DBStatus == 7003) {
                                                    cert.isChange = true;
                                                    cert.checkState = Cert.CheckState.DIDNOTCHECK;
                                                } else if (tempComponent.DBStatus == 2001) {
                                                    cert.isChange = true;
                                                }

                                                if (!TextUtils.isEmpty(cert.url) && cert.url.startsWith(urlPrefix)) {
                                                    cert.isSaveService = true;
                                                    PendingPackageManager.getInstance().add(cert.url);
                                                }

                                                certs.add(cert);
                                            }
                                            component.certs = certs;
                                            // Only the tempMap entry for this representative's key
                                            // is used. Removing it ensures the batch is inserted
                                            // once, and the break right after removal stops the
                                            // loop over the changed key set.
                                            for (int key : tempMap.keySet()) {
                                                if (component.batch_upload != key) {
                                                    continue;
                                                }
                                                // Example from the run [c0,c5,c5,c5] with
                                                // batch_number 3: indexMap gives 3, so realIndex = 3
                                                // - (0 + 3) + 1 = 1. The step, now [c0], becomes
                                                // [c0, rep]. flag grows to 2 for any later batch.
                                                int realIndex = indexMap.get(key) - (flag + component.batch_number) + 1;

                                                flag = flag + component.batch_number - 1;
                                                taskStepDetail.component.add(realIndex, component);
                                                tempMap.remove(key);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Collects no_modify components from all steps before removing any, so
                            // the removal loop below does not change the lists being scanned.
                            for (int i = 0; i < stepDetails.size(); i++) {
                                for (int j = 0; stepDetails.get(i).component != null && j < stepDetails.get(i).component.size(); j++) {
                                    Component component = stepDetails.get(i).component.get(j);
                                    if (component.no_modify) {
                                        noModifyComponents.add(component);
                                    }
                                }
                            }

                            // Removes those components from their pages. submitToServer still
                            // sends them from noModifyComponents.
                            for (int i = 0; i < stepDetails.size(); i++) {
                                for (Component component : noModifyComponents) {
                                    if (stepDetails.get(i).component != null && stepDetails.get(i).component.contains(component)) {
                                        stepDetails.get(i).component.remove(component);
                                    }
                                }
                            }

                            // Built after regrouping and removal, so it holds exactly what the
                            // pages display.
                            mergedStepDetail = new TaskStepDetail();
                            mergedStepDetail.component = new ArrayList<>();

                            for (TaskStepDetail taskStepDetail : stepDetails) {
                                if (taskStepDetail.component != null) mergedStepDetail.component.addAll(taskStepDetail.component);
                            }

                            viewPage.setAdapter(new StepPagerAdapter(stepDetails));

                            // Called directly so the first page's buttons (next text, hidden
                            // previous, bottom bar in review mode) are set as soon as the adapter
                            // is installed.
                            onPageSelected(0);

                            MobclickEvents.taskSubmitPageLoadFinished(getActivity());
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onStepsLoaded((BaseResponse<List<TaskStepDetail>>) o);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hands this fragment to AgentDetailFragmentsActivity on every resume as its
        // KeyDownListener, so key presses reach onKeyDown.
        AgentDetailFragmentsActivity.setPendingFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any playing audio is stopped whenever the fragment pauses.
        EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the steps and the no_modify list as JSON. If serialization throws, the error is
        // only printed and the state is saved without them.
        try {
            outState.putString("cacheList", JsonUtils.toJson(stepDetails));
            outState.putString("noModifyList", JsonUtils.toJson(noModifyComponents));
        } catch (IOException e) {
            e.printStackTrace();
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restores both lists from the saved JSON and returns the pager to the first page. Any
        // parsing error is printed and leaves the fields unchanged.
        if (null != savedInstanceState) {
            try {
                stepDetails = JsonUtils.fromJsonList(savedInstanceState.getString("cacheList"));
                noModifyComponents = JsonUtils.fromJsonList(savedInstanceState.getString("noModifyList"));
                viewPage.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs only when steps are loaded, and releases audio on every page change. The last page
     * shows commit, or resubmit when no_modify components exist, and hides the button entirely in
     * review mode. The first page hides previous, and a single-step review also hides the whole
     * bottom bar.
     */
    @Override
    public void onPageSelected(int position) {
        if (stepDetails.size() != 0) {
            nextTV.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(BaseEvent.AgentEvent.RELEASE_AUDIO);
            if (position == stepDetails.size() - 1) {
                if (reviewCert) {
                    nextTV.setVisibility(View.GONE);
                } else {
                    nextTV.setText(CollectionUtils.isEmpty(noModifyComponents) ? getString(R.string.agent_commit_task) : getString(R.string.agent_resubmit));
                }
            } else {
                nextTV.setText(getString(R.string.agent_step_next));
            }
            if (position == 0) {
                previousTV.setVisibility(View.GONE);

                if (reviewCert && stepDetails.size() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                previousTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For the back key: close the picture preview if it is open, otherwise step the pager back
     * through handleBackKey. Only when viewPage is null does the key go to the activity. The
     * return value is false except in that delegated case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (previewPicturesView != null && previewPicturesView.getVisibility() == View.VISIBLE) {
                previewPicturesView.setVisibility(View.GONE);
            } else if (viewPage == null) {
                if (getActivity() != null) {
                    result = getActivity().onKeyDown(keyCode, event);
                }
            } else {
                handleBackKey();
            }
        }
        return result;
    }

    /**
     * On the first page this mirrors the title back button; on later pages it moves exactly one
     * page back.
     */
    private void handleBackKey() {
        int step = viewPage.getCurrentItem();
        if (step == 0) {
            if (certChanged) {
                showSaveCertDialog();
            } else {
                getActivity().finish();
            }
        } else {
            --step;
            if (step < 0) {
                step = 0;
            }
            viewPage.setCurrentItem(step);
        }
    }

    /**
     * Submits using the pager's current child count.
     */
    public void submit(boolean confirm, boolean autoSave) {
        submitStep(confirm, autoSave, viewPage.getChildCount());
    }

    /**
     * Stores confirm for the network-retry dialog before anything else. Offline, it only opens
     * that dialog. While a progress dialog is showing it returns at once, which blocks double
     * submits. Otherwise it rebuilds uploadParams and pendingComponents from scratch on each call.
     */
    public void submitStep(boolean confirm, boolean autoSave, int count) {
        lastSubmitConfirm = confirm;
        if (!NetworkUtils.isNetworkAvailable()) {
            showNetworkErrorDialog();
        } else {
            if (null != progressDialog && progressDialog.isShowing()) {
                return;
            }
            uploadParams.clear();
            pendingComponents.clear();
            uploadParams.put("task_id", String.valueOf(taskId));
            uploadParams.put("cert_id", String.valueOf(certId));

            if (stepDetails.size() != 0) {
                EventBus.getDefault().post(BaseEvent.AgentEvent.STOP_PLAY_AUDIO);
                for (int i = 0; i < stepDetails.size(); i++) {
                    // Each step is validated with index 0, so the emptiness checks inside apply
                    // only to steps whose skip is 0. With confirm, the first failing step aborts
                    // the submit. A plain save ignores failures and sends whatever params were
                    // collected.
                    if (!validateStep(stepDetails.get(i), 0, confirm, i == viewPage.getCurrentItem())) {
                        if (confirm) {
                            return;
                        }
                    }
                }
                // Local files go to Qiniu first, and uploadFile calls submitToServer after the
                // last one; with nothing pending the request goes out at once.
                if (pendingComponents.size() > 0) {
                    fetchTokenAndUpload(confirm, autoSave);
                } else {
                    submitToServer(confirm, autoSave);
                }
                // The spinner is shown after the request has been started, and only for manual
                // submits and saves.
                if (!autoSave) {
                    progressDialog = ProgressDialog.show(getActivity(),"", getString(R.string.submit_dialog_message));
                }
            }
        }
    }

    /**
     * Checks each component by type and writes its submit value into uploadParams as it goes, so a
     * failure can leave partial entries behind. With confirm, it toasts the first problem and
     * returns false. Without confirm, it only collects values and returns false only from the
     * incomplete-page check, which needs confirm, so it returns true. Empty or missing component
     * lists pass.
     */
    public boolean validateStep(TaskStepDetail stepDetail, int index, boolean confirm, boolean currentPage) {
        int componentSize = stepDetail.component == null ? 0 : stepDetail.component.size();
        if (componentSize == 0) {
            return true;
        }
        // For the page on screen, the AgentStepView at currentItem must report getIsFull; this
        // check applies only when confirming a step whose skip equals index.
        if (currentPage && null != viewPage && null != viewPage.getChildAt(viewPage.getCurrentItem())
                && !(((AgentStepView) viewPage.getChildAt(viewPage.getCurrentItem())).getIsFull())
                && stepDetail.skip == index && confirm) {
            ToastUtils.show(getString(R.string.content_is_incomplete));
            return false;
        }
        for (int j = 0; j < componentSize; j++) {
            Component component = stepDetail.component.get(j);
            switch (component.type) {
                case 1:
                    if (confirm) {
                        if (TextUtils.isEmpty(component.value) && stepDetail.skip == index) {
                            ToastUtils.show(getString(R.string.please_edit_task_desc));
                            return false;
                        }
                        if (!TextUtils.isEmpty(component.redo_reason)) {
                            // A text component that needs redoing must differ from its original
                            // localvalue.
                            if (TextUtils.equals(component.localvalue, component.value)) {
                                ToastUtils.show(R.string.please_modify_not_pass_cert);
                                return false;
                            }
                        }
                    }

                    // Text values are always sent, with an empty string standing in for a missing
                    // value.
                    uploadParams.put(String.valueOf(component.id), TextUtils.isEmpty(component.value) ? "" : component.value);
                    break;
                case 2:
                case 3:
                case 4:
                    // For types 2, 3 and 4, a component without certs blocks a confirmed submit;
                    // when saving it simply adds nothing.
                    if (CollectionUtils.isEmpty(component.certs)) {
                        if (confirm) {
                            ToastUtils.show(getString(R.string.please_choose_task_image));
                            return false;
                        }
                    } else {
                        for (Cert cert : component.certs) {
                            // 图片不合格
                            if (!TextUtils.isEmpty(cert.url) && cert.checkState == Cert.CheckState.FAILREGULATION) {
                                if (confirm) {
                                    ToastUtils.show(R.string.sorry_image_resolution_string);
                                    return false;
                                }
                            } else {
                                if (confirm) {
                                    if (TextUtils.isEmpty(cert.url) && stepDetail.skip == index) {
                                        ToastUtils.show(getString(R.string.please_choose_task_image));
                                        return false;
                                    }
                                    // A cert carrying a redo reason on a task in AGAIN status must
                                    // have been replaced (isChange) before confirming.
                                    if (!TextUtils.isEmpty(cert.redo_reason) && cert.taskStatus == AgentConfigEnum.AgentTaskStatus.AGAIN.getCode()
                                            && !cert.isChange) {
                                        ToastUtils.show(R.string.please_modify_not_pass_cert);
                                        return false;
                                    }
                                    // A url without the remote prefix has not been uploaded yet by
                                    // the background cert upload, so confirming waits for it.
                                    if (!TextUtils.isEmpty(cert.url) && !cert.url.startsWith(urlPrefix)) {
                                        ToastUtils.show(R.string.please_wait_upload_image);
                                        return false;
                                    }
                                }
                                
                                String value = cert.url;

                                // When the angle is configured, the photo is sent as the Cert JSON
                                // with angle. A component angle of 0 or an empty location blocks
                                // a confirmed submit.
                                boolean imageAngleNeedPhoto = component.ext_pro != null
                                        && component.ext_pro.isConfig(component.ext_pro.image_angle)
                                        && component.ext_pro.image_angle != Component.DON_NEED_PHOTO_ANGLE;
                                if (imageAngleNeedPhoto) {
                                    if (confirm && component.angle == 0) {
                                        ToastUtils.show(R.string.submit_angle_error);
                                        return false;
                                    }
                                    if (confirm && TextUtils.isEmpty(component.location)) {
                                        ToastUtils.show(R.string.submit_location_error);
                                        return false;
                                    }
                                    cert.angle = component.angle;
                                    value = JSON.toJSONString(cert);
                                }
                                
                                // A single cert on an unbatched component is keyed by the
                                // component id. Otherwise each cert is keyed by its own id, so a
                                // batch of three certs adds three entries.
                                if (component.certs.size() == 1 && component.batch_number == 0) {
                                    uploadParams.put(String.valueOf(component.id), value);
                                } else {
                                    uploadParams.put(String.valueOf(cert.id), value);
                                }
                            }
                        }
                    }
                    break;
                case 5:
                    if (confirm) {
                        if (TextUtils.isEmpty(component.value) && stepDetail.skip == index) {
                            ToastUtils.show(getString(R.string.please_submit_location));
                            return false;
                        }
                    }
                    // The normalized empty string is written back into the component as well as
                    // into the params.
                    component.value = TextUtils.isEmpty(component.value) ? "" : component.value;
                    uploadParams.put(String.valueOf(component.id), component.value);
                    break;
                case 13:
                case 6:
                    if (confirm) {
                        if (TextUtils.isEmpty(component.value) && stepDetail.skip == index) {
                            // Types 6 and 13 share all checks below; a required empty value toasts
                            // the audio prompt.
                            if (component.type == 6 || component.type == 13) {
                                ToastUtils.show(getString(R.string.please_submit_audio));
                            }
                            return false;
                        }
                        if (!TextUtils.isEmpty(component.value)) {
                            //这里判断真的改了么,改了再传递过去
                            if (!TextUtils.isEmpty(component.redo_reason) && !component.no_modify) {
                                ToastUtils.show(R.string.please_modify_not_pass_cert);
                                return false;
                            }

                            // A value ending in "-unfinished.wav" blocks a confirmed submit.
                            if (component.value.endsWith("-unfinished.wav")) {
                                ToastUtils.show(getString(R.string.record_is_not_complete));
                                return false;
                            }

                            // A value without the remote prefix is copied to localPath and queued
                            // for upload. A remote value is sent at once as RecorderCert JSON with
                            // duration, result and the local_upload flag.
                            if (!component.value.contains(urlPrefix)) {
                                component.localPath = component.value;
                                pendingComponents.add(component);
                            } else {
                                RecorderCert recorderCert = new RecorderCert(component.value, component.sec, component.audio_result, component.local_upload);
                                uploadParams.put(String.valueOf(component.id), JSON.toJSONString(recorderCert));
                            }
                        }
                    } else if (!TextUtils.isEmpty(component.value)) {
                        if (!component.value.contains(urlPrefix)) {
                            component.localPath = component.value;
                            pendingComponents.add(component);
                        } else {
                            RecorderCert recorderCert = new RecorderCert(component.value, component.sec, component.audio_result, component.local_upload);
                            uploadParams.put(String.valueOf(component.id), JSON.toJSONString(recorderCert));
                        }
                    }
                    break;
                case 7:
                    if (confirm) {
                        if (TextUtils.isEmpty(component.value) && stepDetail.skip == index) {
                            ToastUtils.show(getString(R.string.please_submit_radio));
                            return false;
                        }
                    }
                    // Types 7 and 8 send the raw value; a required empty value blocks a confirmed
                    // submit.
                    uploadParams.put(String.valueOf(component.id), component.value);
                    break;
                case 8:
                    if (confirm) {
                        if (TextUtils.isEmpty(component.value) && stepDetail.skip == index) {
                            ToastUtils.show(getString(R.string.please_submit_check));
                            return false;
                        }
                    }
                    uploadParams.put(String.valueOf(component.id), component.value);
                    break;
                case 10:
                case 11:
                case 9:
                    // Types 9, 10 and 11 follow the image rules without the angle handling. Only
                    // non-empty urls are sent, keyed as for images.
                    if (CollectionUtils.isEmpty(component.certs)) {
                        if (confirm) {
                            ToastUtils.show(getString(R.string.please_submit_video));
                            return false;
                        }
                    } else {
                        for (Cert cert : component.certs) {
                            if (confirm) {
                                if (TextUtils.isEmpty(cert.url) && stepDetail.skip == index) {
                                    ToastUtils.show(getString(R.string.please_submit_video));
                                    return false;
                                }
                                if (!TextUtils.isEmpty(cert.redo_reason) && cert.taskStatus == AgentConfigEnum.AgentTaskStatus.AGAIN.getCode()
                                        && !cert.isChange) {
                                    ToastUtils.show(R.string.please_modify_not_pass_cert);
                                    return false;
                                }
                                if (!TextUtils.isEmpty(cert.url) && !cert.url.startsWith(urlPrefix)) {
                                    ToastUtils.show(R.string.please_wait_upload_video);
                                    return false;
                                }
                            }
                            if (!TextUtils.isEmpty(cert.url)) {
                                if (component.certs.size() == 1 && component.batch_number == 0) {
                                    uploadParams.put(String.valueOf(component.id), cert.url);
                                } else {
                                    uploadParams.put(String.valueOf(cert.id), cert.url);
                                }
                            }
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Adds a queued or no_modify media component once its value holds a remote url: the raw url
     * for types 9 to 11, RecorderCert JSON for 6 and 13. A still-local value adds no entry and
     * dismisses the dialog, with a toast when confirming; the caller still sends the request.
     */
    private void putMediaParam(Component component, boolean confirm) {
        if (component.value.contains(urlPrefix)) {
            switch (component.type) {
                case 9:
                case 10:
                case 11:
                    uploadParams.put(String.valueOf(component.id), component.value);
                    break;
                case 6:
                case 13:
                    RecorderCert recorderCert = new RecorderCert(component.value, component.sec, component.audio_result, component.local_upload);
                    uploadParams.put(String.valueOf(component.id), JSON.toJSONString(recorderCert));
                    break;
            }
        } else {
            if (confirm) {
                ToastUtils.show(R.string.submit_media_file_not_esixt);
            }
            DialogUtils.dismiss(progressDialog);
        }
    }

    // 拼接参数，向服务端上传信息
    private void submitToServer(final boolean confirm, final boolean autoSave) {
        // In review mode no request is made at all.
        if (reviewCert) {
            return;
        }

        // By this point uploadFile has replaced every pending value with its remote url.
        for (int index = 0; index < pendingComponents.size(); index++) {
            putMediaParam(pendingComponents.get(index), confirm);
        }

        // no_modify components are added on every submit. Types 1, 5, 7 and 8 send the raw value,
        // and types 2 to 4 use the same angle and key rules as validateStep. Every other type goes
        // through putMediaParam.
        if (!CollectionUtils.isEmpty(noModifyComponents)) {
            for (Component component : noModifyComponents) {
                switch (component.type) {
                    case 5:
                    case 1:
                    case 7:
                    case 8:
                        uploadParams.put(String.valueOf(component.id), component.value);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        if (!CollectionUtils.isEmpty(component.certs)) {
                            for (Cert cert : component.certs) {
                                String value = cert.url;
                                if (component.ext_pro.isConfig(component.ext_pro.image_angle)
                                        && component.ext_pro.image_angle != Component.DON_NEED_PHOTO_ANGLE) {
                                    cert.angle = component.angle;
                                    value = JSON.toJSONString(cert);
                                }

                                if (component.certs.size() == 1 && component.batch_number == 0) {
                                    uploadParams.put(String.valueOf(component.id), value);
                                } else {
                                    uploadParams.put(String.valueOf(cert.id), value);
                                }
                            }
                        }
                        break;
                    default:
                        putMediaParam(component, confirm);
                        break;
                }
            }
        }

        // confirm selects the submit endpoint, otherwise the save endpoint; both take the params
        // converted with fastjson.
        SubscriptionHelper.subscribeQuietlyOnError(
                confirm ? RemoteDataApi.submitTaskCert(JSON.toJSON(uploadParams)) : RemoteDataApi.saveTaskCert(JSON.toJSON(uploadParams)),
                new Action1() {
                    public void onSubmitResult(BaseResponse baseResponse) {
                        DialogUtils.dismiss(progressDialog);

                        if (baseResponse != null) {
                            // Success is the string code "200". A confirmed submit opens the audit
                            // detail page with the timeout, again flag, task id and cert id, posts
                            // the refresh events, and deletes the locally stored step certs. A
                            // manual save toasts and closes the screen; an auto-save stays silent.
                            if (baseResponse.code.equals("200")) {
                                if (confirm) {
                                    Bundle taskTimeOutBundle = new Bundle();
                                    taskTimeOutBundle.putString("task_time_out", taskTimeOut);
                                    taskTimeOutBundle.putBoolean("task_again_do", taskDetail.again);
                                    taskTimeOutBundle.putLong("id", taskId);
                                    taskTimeOutBundle.putLong("task_cert_id", certId);
                                    FragmentNavigator.startAgentFragment(getActivity(), new AgentAuditDetailFragment(), taskTimeOutBundle);
                                    EventBus.getDefault().post(BaseEvent.MainActivityEvent.AGENT_STATUS_CHANGE);
                                    EventBus.getDefault().post(BaseEvent.AgentEvent.TASK_DETAIL_REFRESH);

                                    StepCertRepository.deleteStepCert(taskId, certId);
                                } else {
                                    if (!autoSave) {
                                        ToastUtils.show(R.string.cache_media_success);
                                        getActivity().finish();
                                    }
                                }
                            } else {
                                // Any other code shows the server message. When that message
                                // contains the given marker text and files were queued, each
                                // still-local file's size and MD5 are attached and logged along
                                // with the message.
                                ToastUtils.show(baseResponse.message);

                                if (baseResponse.message.contains("文件")) {
                                    if (pendingComponents.size() > 0) {
                                        for (int i = 0; i < pendingComponents.size(); i++) {
                                            if (!pendingComponents.get(i).localPath.startsWith(urlPrefix)) {
                                                File file = new File(pendingComponents.get(i).localPath);
                                                pendingComponents.get(i).fileSize = file.length();
                                                pendingComponents.get(i).fileMd5 = Md5Util.md5File(file);
                                            }
                                        }
                                        SubscriptionHelper.uploadErrorLog("repeat submit info" + baseResponse.message + pendingComponents.toString());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onSubmitResult((BaseResponse) o);
                    }
                },
                new Action1() {
                    // The error callback only clears the dialog and, when offline, opens the retry
                    // dialog; other errors pass without a message.
                    public void onSubmitError(Throwable throwable) {
                        DialogUtils.dismiss(progressDialog);

                        if (!NetworkUtils.isNetworkAvailable()) {
                            showNetworkErrorDialog();
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onSubmitError((Throwable) o);
                    }
                });
    }

    // 获取七牛token
    private void fetchTokenAndUpload(final boolean confirm, final boolean isAutoSave) {
        // Fetches a fresh token from the server. Only a non-empty uptoken starts the upload chain,
        // and any other outcome clears the dialog and toasts.
        SubscriptionHelper.subscribeQuietlyOnError(RemoteDataApi.fetchQiniuToken(),
                new Action1() {
                    public void onTokenReady(QiniuToken qiniuToken) {
                        if (null != qiniuToken && !TextUtils.isEmpty(qiniuToken.uptoken)) {
                            uploadFile(qiniuToken.uptoken, true, confirm, isAutoSave);
                        } else {
                            DialogUtils.dismiss(progressDialog);
                            ToastUtils.show(R.string.upload_qiniu_image_error);
                        }
                    }

                    @Override
                    public void call(Object o) {
                        onTokenReady((QiniuToken) o);
                    }
                },
                new Action1() {
                    public void onTokenError(Throwable throwable) {
                        DialogUtils.dismiss(progressDialog);
                        ToastUtils.show(R.string.upload_qiniu_image_error);
                    }

                    @Override
                    public void call(Object o) {
                        onTokenError((Throwable) o);
                    }
                });
    }

    // 依次上传本地文件，全部上传完成后再提交
    void uploadFile(final String token, final boolean isFirst, final boolean isConfirm, final boolean isAutoSave) {
        UiThreadExecutor.runTask("", () -> {
            if (uploadManager == null) {
                uploadManager = new UploadManager();
            }
            // Does nothing, and leaves any dialog as it is, when no components remain after
            // loading.
            if (mergedStepDetail != null && mergedStepDetail.component.size() > 0) {
                if (!isAutoSave) {
                    // Only the first call of a chain replaces the spinner with a non-cancellable
                    // progress dialog and resets uploadIndex; later calls update the same dialog.
                    if (isFirst) {
                        DialogUtils.dismiss(progressDialog);
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setCancelable(false);
                        uploadIndex = 0;
                    }
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMax(100);
                    progressDialog.setTitle(R.string.upload_image_ing);
                    progressDialog.setMessage(uploadIndex + 1 + "/" + pendingComponents.size());
                    if (isFirst) {
                        DialogUtils.show(progressDialog);
                    }
                }
                String value = pendingComponents.get(uploadIndex).value;
                // A missing local file stops the chain, with a toast that gives its 1-based
                // position.
                if (!new File(value).exists()) {
                    DialogUtils.dismiss(progressDialog);
                    ToastUtils.show(getString(R.string.index_file_not_exists, String.valueOf(uploadIndex + 1)));
                } else if (uploadIndex + 1 <= pendingComponents.size() && !value.contains(urlPrefix)) {
                    QiniuUploader.upload(token, value, new UploadCallback() {
                        @Override
                        public void onSuccess(String url) {
                            // Any success resets the retry counter. A null url changes nothing,
                            // leaving the chain stopped at this index.
                            retryCount = 1;
                            if (url != null) {
                                if (uploadIndex + 1 <= pendingComponents.size()) {
                                    uploadProgress = 0.0;
                                    pendingComponents.get(uploadIndex).value = url;
                                    if (uploadIndex + 1 == pendingComponents.size()) {
                                        submitToServer(isConfirm, isAutoSave);
                                    } else {
                                        uploadIndex++;
                                        uploadFile(token, false, isConfirm, isAutoSave);
                                    }
                                } else {
                                    DialogUtils.dismiss(progressDialog);
                                    ToastUtils.show(R.string.upload_image_error);
                                    SubscriptionHelper.uploadErrorLog("upload error index error current index:" + uploadIndex
                                            + ",image list detail:" + pendingComponents.toString());
                                }
                            }
                        }

                        @Override
                        public void onProgress(String key, double percent) {
                            // Progress is a fraction, scaled to 0–100 for the bar; for example
                            // 0.42 becomes 42. Lower readings are ignored, and the null number
                            // format hides the "n/max" text.
                            if (percent >= uploadProgress && progressDialog != null) {
                                uploadProgress = percent;
                                progressDialog.setProgress((int) ArithmeticUtils.multiply(100.0, uploadProgress));
                                progressDialog.setProgressNumberFormat(null);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Offline, it opens the retry dialog, which restarts the whole submit.
                            // Otherwise the same file is retried. retryCount goes 1→2…→6 over the
                            // failures, and the failure seen at 6 gives up, making 6 attempts in
                            // all. The counter is reset to 1 before the final log line.
                            if (!NetworkUtils.isNetworkAvailable()) {
                                showNetworkErrorDialog();
                            } else if (retryCount > 5) {
                                retryCount = 1;
                                DialogUtils.dismiss(progressDialog);
                                ToastUtils.show(R.string.upload_qiniu_image_error);
                                SubscriptionHelper.uploadErrorLog("retryTime:" + retryCount + ",upload to qiniu:" + error);
                            } else {
                                retryCount++;
                                SubscriptionHelper.uploadErrorLog("[retry]retryTime:" + retryCount + ",upload to qiniu:" + error);
                                uploadFile(token, false, isConfirm, isAutoSave);
                            }
                        }
                    }, uploadManager);
                } else {
                    DialogUtils.dismiss(progressDialog);
                    ToastUtils.show(R.string.submit_image_error);
                    SubscriptionHelper.uploadErrorLog("submit error index error current index:" + uploadIndex
                            + ",image list detail:" + pendingComponents.toString());
                }
            }
        }, 0L);
    }

    /**
     * On the last page the next button submits with confirm. On earlier pages it advances,
     * validating the current page first only when its skip is 0. Previous on page 0 closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        int step = viewPage.getCurrentItem();
        switch (v.getId()) {
            case R.id.fragment_step_finish_cbv:
                if (step == stepDetails.size() - 1) {
                    // 点击提交
                    MobclickEvents.taskSubmit(getActivity());
                    submit(true, false);
                } else {
                    // 点击下一步
                    MobclickEvents.taskTempSave(getActivity());
                    if (!CollectionUtils.isEmpty(stepDetails)) {
                        if (stepDetails.get(step).skip != 0) {
                            viewPage.setCurrentItem(step + 1);
                        } else {
                            if (validateStep(stepDetails.get(step), 0, true, true)) {
                                viewPage.setCurrentItem(step + 1);
                            }
                        }
                    }
                }
                break;
            case R.id.fragment_step_previous_tv:
                if (step == 0) {
                    getActivity().finish();
                } else {
                    --step;
                    if (step <= 0) {
                        step = 0;
                    }
                    viewPage.setCurrentItem(step);
                }
                break;
        }
    }

    /**
     * Ignores every result that is not RESULT_OK. Request 10002 carries cert JSON in "takePhoto".
     * Request 10000 carries a "video" path or a content uri, and 10001 carries an audio uri.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10002:
                String photo = data.getStringExtra("takePhoto");
                try {
                    List<Cert> certs = JsonUtils.fromJsonList(photo);
                    addCerts(certs);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case 10000:
                String videoPath = data.getStringExtra("video");
                if (videoPath == null) {
                    videoPath = UriUtils.getPath(getActivity(), data.getData());
                }
                onVideoPicked(videoPath);
                break;

            case 10001:
                onAudioPicked(UriUtils.getPath(getActivity(), data.getData()));
                break;
        }
    }

    /**
     * Compresses the picked certs for currentComponent, then fills its empty-url slots in order
     * with the results. Example: slots [A, "", ""] with one new cert fill slot 1 only, and picked
     * certs beyond the empty slots are dropped. Each filled slot is saved to StepCertRepository
     * with status 2003 for FAILREGULATION, else 2004. A component with no certs receives the new
     * list unsaved.
     */
    private void addCerts(List<Cert> certs) {
        int step = viewPage.getCurrentItem();
        final AgentStepView stepView = (AgentStepView) viewPage.getChildAt(step);
        // The current page's view must exist to refresh after compression; without it only a toast
        // is shown.
        if (stepView == null) {
            ToastUtils.show(R.string.choice_image_error_string);
        } else {
            ImageCompressor.newInstance(getActivity()).compressCerts(certs, currentComponent, new ImageCompressor.CertCallback() {

                @Override
                public void onCertsReady(List<Cert> certs) {
                    if (!CollectionUtils.isEmpty(currentComponent.certs)) {
                        int itemFlag = 0;
                        for (int i = 0; i < currentComponent.certs.size(); i++) {
                            if (itemFlag < certs.size()) {
                                if (TextUtils.isEmpty(currentComponent.certs.get(i).url)) {
                                    currentComponent.certs.get(i).url = certs.get(itemFlag).url;
                                    currentComponent.certs.get(i).isSaveService = false;

                                    StepCertModel stepCertModel = new StepCertModel(currentComponent.certs.get(i).id, currentComponent.certs.get(i).url);
                                    stepCertModel.location = currentComponent.certs.get(i).loc;
                                    stepCertModel.angle = currentComponent.certs.get(i).angle;
                                    if (certs.get(itemFlag).checkState == Cert.CheckState.FAILREGULATION) {
                                        currentComponent.certs.get(i).checkState = Cert.CheckState.FAILREGULATION;
                                        stepCertModel.certStatus = 2003;
                                    } else {
                                        stepCertModel.certStatus = 2004;
                                    }

                                    StepCertRepository.saveStepCert(stepCertModel);
                                    itemFlag++;
                                }
                            }
                        }
                    } else {
                        if (currentComponent.certs == null) currentComponent.certs = new ArrayList<>();
                        currentComponent.certs.addAll(certs);
                    }
                    stepView.refreshList();
                    EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                }

            });
        }
    }

    /**
     * Rejects .3gp and .3gpp paths by suffix, requires currentComponent, and checks width, height
     * and duration against the component's ext_pro. It then stores the path, saves a thumbnail,
     * replaces the certs with a single cert, and persists it with status 7003.
     */
    private void onVideoPicked(String videoPath) {
        if (videoPath.endsWith(".3gp") || videoPath.endsWith(".3gpp")) {
            ToastUtils.show(R.string.please_choice_mp4_string);
            return;
        }

        if (null == currentComponent) {
            ToastUtils.show(R.string.choice_video_error_string);
            return;
        }

        if (!ChoiceVideoUtils.validateVideo(getActivity(), currentComponent.ext_pro, VideoMetadata.getVideoWidth(videoPath),
                VideoMetadata.getVideoHeight(videoPath), VideoMetadata.getVideoDuration(videoPath))) {
            return;
        }

        int step = viewPage.getCurrentItem();
        final AgentStepView stepView = (AgentStepView) viewPage.getChildAt(step);

        currentComponent.value = videoPath;

        // 保存视频缩略图
        String fileName = Md5Util.md5Hex(System.currentTimeMillis() + DeviceIdUtils.getUdid());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // A thumbnail that cannot be saved leaves firstPic null; the video is still accepted.
        File firstPic = BitmapFileWriter.saveBitmap(new File(BitmapFileWriter.getCacheDirPath(getActivity())), retriever.getFrameAtTime(), fileName);
        try {
            retriever.release();
        } catch (IOException e) {
        }
        currentComponent.firstPic = (null == firstPic) ? null : firstPic.getPath();

        Cert cert = new Cert();
        cert.id = currentComponent.id;
        cert.url = currentComponent.value;
        cert.redo_reason = currentComponent.redo_reason;

        if (null == currentComponent.certs) {
            currentComponent.certs = new ArrayList<>();
        }

        // A video component always holds exactly one cert, so a new pick replaces the previous
        // one.
        currentComponent.certs.clear();
        currentComponent.certs.add(cert);
        // 刷新界面
        stepView.refreshList();

        StepCertModel stepCertModel = new StepCertModel(cert.id, cert.url);
        stepCertModel.firstPic = currentComponent.firstPic;
        stepCertModel.certStatus = 7003;
        StepCertRepository.saveStepCert(stepCertModel);

        EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
    }

    /**
     * Accepts only .wav or .mp3 suffixes and needs currentComponent. A valid file is marked
     * local_upload, its redo reason is cleared, and its duration text is stored. It is uploaded
     * later by the submit chain.
     */
    private void onAudioPicked(final String audioPath) {
        if (!audioPath.endsWith(".wav") && !audioPath.endsWith(".mp3")) {
            ToastUtils.show(R.string.please_select_audio_file);
            return;
        }

        if (null == currentComponent) {
            ToastUtils.show(R.string.choice_audio_error_string);
            return;
        }

        // Validation runs off the main thread; the refresh and toast below are posted back to the
        // UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AudioUtil.isAudioValid(audioPath, currentComponent.ext_pro)) {
                        currentComponent.local_upload = true;
                        currentComponent.value = audioPath;
                        currentComponent.redo_reason = "";
                        currentComponent.sec = AudioUtil.getAudioDurationText(audioPath);

                        UiThreadExecutor.runTask("", () -> {
                            int step = viewPage.getCurrentItem();
                            final AgentStepView stepView = (AgentStepView) viewPage.getChildAt(step);
                            stepView.refreshList();

                            EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
                        }, 0L);
                    } else {
                        UiThreadExecutor.runTask("", () -> ToastUtils.show(R.string.the_current_file_does_not_meet), 0L);
                    }
                } catch (IOException e) {
                    // A read failure is only printed, with no toast.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Results from pickers and recording events are applied to whichever component was stored here
     * last.
     */
    public void setCurrentComponent(Component currentComponent) {
        this.currentComponent = currentComponent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        certId = null;
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(networkReceiver);

        QiniuTokenCache.getInstance().clearToken();

        PendingPackageManager.getInstance().clear();

        CertUploadManager.getInstance().stop();
    }

    /**
     * NEED_UPDATE closes the screen. On a network change, pending cert uploads are handled only
     * when online and the uploader is idle: mobile data asks first, Wi-Fi resumes straight away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.AgentEvent event) {
        switch (event) {
            case NEED_UPDATE:
                getActivity().finish();
                break;

            case CHANGE_NETWORK_STATUS:
                if (NetworkUtils.isNetworkAvailable() && !CertUploadManager.getInstance().isActive()) {
                    if (!NetworkUtils.isWifi()
                            && CertUploadManager.getInstance().getTotalCount() > 0) {
                        showMobileDataDialog();
                    }

                    if (NetworkUtils.isWifi() && CertUploadManager.getInstance().getTotalCount() > 0) {
                        CertUploadManager.getInstance().resumeUpload(true);
                    }
                }
                break;
        }
    }

    /**
     * SAVE_CERT performs a non-confirmed, non-auto save with a progress dialog. CHANGE_CERT marks
     * the session as changed for the back prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSave(BaseEvent.AgentEvent event) {
        switch (event) {
            case SAVE_CERT:
                DialogUtils.dismiss(progressDialog);
                submit(false, false);
                break;
            case CHANGE_CERT:
                certChanged = true;
                break;
        }
    }

    /**
     * Hides both indicators first, so at most one shows. A positive level shows that number as a
     * countdown. Otherwise the wave frame is shown, and a waveValue of 4 or more uses the last
     * frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWave(WaveMessageEvent change) {
        waveIv.setVisibility(View.GONE);
        waveCountDownRl.setVisibility(View.GONE);

        if (change.isShow) {
            LogUtils.d("onEventWave", change.toString());
            if (change.level > 0) {
                waveCountDownRl.setVisibility(View.VISIBLE);
                countDownTv.setText(String.valueOf(change.level));
            } else {
                waveIv.setVisibility(View.VISIBLE);
                if (change.waveValue < waveImages.length) {
                    waveIv.setImageResource(waveImages[change.waveValue]);
                } else {
                    waveIv.setImageResource(waveImages[waveImages.length - 1]);
                }
            }
        }
    }

    /**
     * Applies a finished recording only to the component with the same id as currentComponent. The
     * new value, duration and result replace the old ones, local_upload becomes false, and the
     * redo reason is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Component event) {
        // 单条音频录制后需要更新数据
        if (currentComponent != null && currentComponent.id == event.id) {
            currentComponent.redo_reason = "";
            currentComponent.value = event.value;
            currentComponent.sec = event.sec;
            currentComponent.audio_result = event.audio_result;
            currentComponent.local_upload = false;
            EventBus.getDefault().post(BaseEvent.AgentEvent.CHANGE_CERT);
            int step = viewPage.getCurrentItem();
            final AgentStepView stepView = (AgentStepView) viewPage.getChildAt(step);
            stepView.refreshList();
        }

    }

    /**
     * Only CERT_REPETITION refreshes the current page; other AgentEvent values fall through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRepetition(BaseEvent.AgentEvent event) {
        if (event.equals(BaseEvent.AgentEvent.CERT_REPETITION)) {
            // 图片修改后需要更新数据
            int step = viewPage.getCurrentItem();
            final AgentStepView stepView = (AgentStepView) viewPage.getChildAt(step);
            stepView.refreshList();
        }
    }

    /**
     * Confirm resumes pending cert uploads with false passed to resumeUpload; cancel pauses them
     * all.
     */
    private void showMobileDataDialog() {
        WhiteDialog.Builder builder = new WhiteDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setContent(getString(R.string.is_use_mobile_data_upload));
        builder.setCancelText(getString(R.string.cancel));
        builder.setConfirmText(getString(R.string.continue_upload));
        builder.setListener(new WhiteDialog.ActionListener() {
            @Override
            public void onConfirm(WhiteDialog dialog) {
                dialog.dismiss();
                CertUploadManager.getInstance().resumeUpload(false);
            }

            @Override
            public void onCancel(WhiteDialog dialog) {
                dialog.dismiss();
                CertUploadManager.getInstance().pauseAll();
            }

            @Override
            public void onOption(WhiteDialog dialog) {

            }
        });
        builder.build().show();
    }

    /**
     * Clears any progress dialog first. Try again repeats the last submit with its confirm flag
     * but always as a non-auto save, so the spinner shows.
     */
    private void showNetworkErrorDialog() {
        DialogUtils.dismiss(progressDialog);
        WhiteDialog.Builder builder = new WhiteDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setContent(getString(R.string.network_error_check_and_try_again));
        builder.setCancelText(getString(R.string.cancel));
        builder.setConfirmText(getString(R.string.try_again));
        builder.setListener(new WhiteDialog.ActionListener() {
            @Override
            public void onConfirm(WhiteDialog dialog) {
                dialog.dismiss();
                AgentStepFragment.this.submit(lastSubmitConfirm, false);
            }

            @Override
            public void onCancel(WhiteDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOption(WhiteDialog dialog) {

            }
        });
        builder.build().show();
    }

    /**
     * Review mode skips the prompt and closes. Confirm shows a loading dialog and closes the
     * screen after 1500 ms without calling deleteStepCert. Cancel closes the screen and deletes
     * this task's stored step certs.
     */
    private void showSaveCertDialog() {
        if (reviewCert) {
            getActivity().finish();
            return;
        }
        WhiteDialog.Builder builder = new WhiteDialog.Builder(getActivity());
        builder.setTitle("");
        builder.setContent(getString(R.string.save_cert_wifi_title));
        builder.setCancelText(getString(R.string.not_save_cert));
        builder.setConfirmText(getString(R.string.save_cert));
        builder.setListener(new WhiteDialog.ActionListener() {
            @Override
            public void onConfirm(final WhiteDialog dialog) {
                final ProgressDialog progressDialog = new ProgressDialog(AgentStepFragment.this.getContext(), 3);
                progressDialog.setMessage(AgentStepFragment.this.getContext().getResources().getString(R.string.loading_default_messsage));
                progressDialog.setCanceledOnTouchOutside(false);
                DialogUtils.show(progressDialog);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        dialog.dismiss();
                        getActivity().finish();
                        DialogUtils.dismiss(progressDialog);
                    }
                }.sendEmptyMessageDelayed(0, 1500);
            }

            @Override
            public void onCancel(WhiteDialog dialog) {
                dialog.dismiss();
                getActivity().finish();

                StepCertRepository.deleteStepCert(taskId, certId);
            }

            @Override
            public void onOption(WhiteDialog dialog) {

            }
        });
        final WhiteDialog dialog = builder.build();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
    }


    /**
     * Creates a new AgentStepView for each position, bound to this fragment, its step and the
     * shared preview view, and adds it to the pager. destroyItem leaves views in place; the
     * offscreen limit set to the step count keeps every page alive.
     */
    class StepPagerAdapter extends PagerAdapter {

        List<TaskStepDetail> stepList;

        public StepPagerAdapter(List<TaskStepDetail> stepList) {
            this.stepList = stepList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TaskStepDetail stepDetail = getStepDetail(position);

            AgentStepView stepView = new AgentStepView(getContext());
            stepView.bindStep(AgentStepFragment.this, stepDetail, position, previewPicturesView);

            container.addView(stepView);
            return stepView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public int getCount() {
            // A null list reports zero pages.
            return stepList == null ? 0 : stepList.size();
        }

        public TaskStepDetail getStepDetail(int position) {
            return stepList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches pages.
            return view == object;
        }
    }
}
