/*
 * Collects download progress from three event types: AppPackageState, DownloadEvent and
 * WallLauncher.DownloadStateEvent, received through Otto @Subscribe methods once register has run.
 * It drops states that are not wanted and turns each remaining event into a DownloadInfo, which is
 * passed to every registered ResultCallback through ToastUtils.post. DownloadInfo maps the three
 * event shapes onto four state codes plus name, package and channel data. For a finished
 * WallLauncher download, the constructor also starts a chain of remote calls that can end by
 * launching the app and showing a dialog, using the static appContext set when the singleton is
 * first created.
 */
package com.fenterel.totoro.event.observer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.ops.appunion.sdk.download.DownloadState;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.DialogActivity;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.IsUserPlayEventExistModel;
import com.fenterel.totoro.data.net.model.Skipped;
import com.fenterel.totoro.event.callback.ResultCallback;
import com.fenterel.totoro.event.model.AppPackageState;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.model.EventModel;
import com.fenterel.totoro.event.model.PlayedApp;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.AdEventConverter;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.WallLauncher;
import com.squareup.otto.Subscribe;
import com.wandoujia.ads.sdk.events.DownloadEvent;
import com.wandoujia.ads.sdk.f;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

public class DownloadObserver {

    private static DownloadObserver instance;

    /**
     * Static and volatile, while register and unregister synchronize on the instance; each of them
     * does nothing when already in the requested state.
     */
    private static volatile boolean registered = false;

    private final Set<ResultCallback<DownloadInfo>> listeners = new HashSet<>();
    /**
     * Assigned from the first getInstance context; the skipped-task chain in DownloadInfo reads
     * it, so getInstance must have run before such an event arrives.
     */
    public static Context appContext;

    private DownloadObserver(Context context) {
        this.appContext = context;
    }

    public static synchronized DownloadObserver getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                throw new IllegalArgumentException("context can't be null");
            }

            instance = new DownloadObserver(context);
        }

        return instance;
    }

    /**
     * 开始监听下载信息.
     */
    public synchronized void register() {
        if (!registered) {
            // Registers with both f.h and the EventBus bus, so the @Subscribe methods here can
            // receive events posted to either.
            f.h.register(this);
            EventBus.getBus().register(this);
            registered = true;
        }
    }

    /**
     * 停止监听下载信息.
     */
    public synchronized void unregister() {
        if (registered) {
            try {
                // An IllegalArgumentException from f.h is printed and ignored, so the EventBus
                // unregistration and the flag reset still happen.
                f.h.unregister(this);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            EventBus.getBus().unregister(this);
            registered = false;
        }
    }

    /**
     * 添加下载事件监听
     *
     * @param listener 监听
     */
    public void addListener(ResultCallback<DownloadInfo> listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Subscribe
    public void onAppDownloadEvent(AppPackageState appPackageState) {
        // State 1 is dropped; 0, 2, 3 and 4 become DOWNLOADING, DOWNLOAD_COMPLETE, DOWNLOAD_FAIL
        // and DOWNLOAD_INSTALLED, and any other value reaches listeners with state left at 0.
        if (appPackageState.state != 1) {
            notifyListeners(new DownloadInfo(appPackageState));
        }
    }

    @Subscribe
    public void onWdjDownloadEvent(DownloadEvent event) {
        // Events with none of these three flags are dropped, so an event carrying an error passes
        // only if one of them is also set.
        if (event.start || event.complete || event.installed) {
            notifyListeners(new DownloadInfo(event));
        }
    }

    @Subscribe
    public void onBaiduDownloadEvent(WallLauncher.DownloadStateEvent baiduEvent) {
        // PAUSE, CANCEL and UNKNOWN are dropped here; the constructor maps the remaining states.
        if (baiduEvent.state != DownloadState.PAUSE && baiduEvent.state != DownloadState.CANCEL && baiduEvent.state != DownloadState.UNKNOWN)
            notifyListeners(new DownloadInfo(baiduEvent));
    }

    public void notifyListeners(final DownloadInfo info) {
        // Creates one runnable per event; callbacks run while holding the lock on the set, in
        // HashSet order.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (!listeners.isEmpty()) {
                        for (ResultCallback<DownloadInfo> callback : listeners) {
                            callback.onResult(info);
                        }
                    }
                }
            }
        });
    }

    public static class DownloadInfo {
        /**
         * Codes shared by all three constructors; a state the constructor leaves unset stays at
         * the int default 0 and so reads as DOWNLOADING.
         */
        public final static int DOWNLOADING = 0;
        public final static int DOWNLOAD_COMPLETE = 1;
        public final static int DOWNLOAD_FAIL = 2;
        public final static int DOWNLOAD_INSTALLED = 3;

        public int state;
        public String name;
        public String packageName;
        public String versionName;
        public Channel channel;
        public String message;
        public long runningTime;
        public long channelId;
        public long channelCode;
        public String passBackId;

        public DownloadInfo(AppPackageState info) {
            name = info.appPackage.name;
            packageName = info.appPackage.packageName;
            versionName = info.appPackage.versionName;
            // channelId and channelCode both take appPackage.channel; channel is LAUNCH_TASK for
            // check-in packages and SHAN_DIAN_SHUA otherwise.
            channelId = info.appPackage.channel;
            channel = info.appPackage.isCheckin ? Channel.LAUNCH_TASK : Channel.SHAN_DIAN_SHUA;
            runningTime = info.appPackage.runningTime;
            channelCode = info.appPackage.channel;
            passBackId = info.appPackage.id_pass_back;

            switch (info.state) {
                case 0:
                    state = DownloadInfo.DOWNLOADING;
                    break;

                case 2:
                    state = DownloadInfo.DOWNLOAD_COMPLETE;
                    break;

                case 3:
                    state = DownloadInfo.DOWNLOAD_FAIL;
                    message = info.message;
                    break;

                case 4:
                    state = DownloadInfo.DOWNLOAD_INSTALLED;
                    break;

                default:
                    break;
            }
        }

        public DownloadInfo(DownloadEvent event) {
            name = event.ad.title;
            packageName = event.ad.packageName;
            versionName = event.ad.versionName;
            channel = Channel.WAN_DOU_JIA_WALL;
            // Running time is the channel's minimum, not a value carried by the event.
            runningTime = channel.getMinRunningTime();

            // Flags are tested in priority order: installed over complete, complete over an error
            // message, and DOWNLOADING when none applies. Example: complete with errorMsg set
            // yields DOWNLOAD_COMPLETE and no message.
            if (event.installed) {
                state = DOWNLOAD_INSTALLED;
            } else if (event.complete) {
                state = DOWNLOAD_COMPLETE;
            } else if (!TextUtils.isEmpty(event.errorMsg)) {
                state = DOWNLOAD_FAIL;
                message = event.errorMsg;
            } else {
                state = DOWNLOADING;
            }
        }

        public DownloadInfo(final WallLauncher.DownloadStateEvent baiduEvent) {
            this.name = baiduEvent.title;
            packageName = baiduEvent.packageName;
            versionName = baiduEvent.versionName;
            channel = Channel.BAI_DU_WALL;
            runningTime = Channel.BAI_DU_WALL.getMinRunningTime();

            if (baiduEvent.installed) {
                state = DOWNLOAD_INSTALLED;
            } else {
                // Case labels are DownloadState enum constants, while the assigned values are this
                // class's int codes with the same names: DOWNLOADING in the label is the enum, on
                // the right it is the int 0.
                switch (baiduEvent.state) {
                    case DOWNLOADING:
                        state = DOWNLOADING;
                        break;

                    case FINISH:
                        state = DOWNLOAD_COMPLETE;
                        // Runs asynchronously: state is set to complete at once and the
                        // constructor returns before any request answers. The chain goes on only
                        // if the skipped flag is set, then only if the server reports no existing
                        // play event for this package, and finally only after the task detail post
                        // succeeds.
                        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchSkippedTasks(),
                                new Action1<Skipped>() {
                                    @Override
                                    public void call(Skipped skipped) {
                                        if (skipped.skipped) {
                                            // Declared final so the nested callback can send the
                                            // same one-element list with postTaskDetail.
                                            final EventModel model = AdEventConverter.toSkippedEventModel(baiduEvent);
                                            final List<EventModel> eventModels = new ArrayList<>();
                                            eventModels.add(model);
                                            SubscriptionHelper.subscribeSimple(ApiClient.getService().postPlayedAppResult(AppPrefs.getUnionId(), new PlayedApp(model.packageName, Channel.BAI_DU_WALL)), new Action1<IsUserPlayEventExistModel>() {
                                                @Override
                                                public void call(IsUserPlayEventExistModel isUserPlayEventExistModel) {
                                                    if (!isUserPlayEventExistModel.exists) {
                                                        SubscriptionHelper.subscribeSimple(ApiClient.getService().postTaskDetail(AppPrefs.getUnionId(), eventModels), new Action1<Void>() {
                                                            @Override
                                                            public void call(Void aVoid) {
                                                                // Launches the package "com.fenterel.totoro" by
                                                                // fixed name. The dialog's confirm button posts
                                                                // CLOSE_DIALOG to the EventBus.
                                                                Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage("com.fenterel.totoro");
                                                                appContext.startActivity(launchIntent);
                                                                ColorDialog.Builder builder = new ColorDialog.Builder(appContext);
                                                                builder.setThemeType(ColorDialog.DialogThemeType.THEME_SKIP);
                                                                builder.setTitle(appContext.getResources().getString(R.string.no_open_app_title));
                                                                builder.setAffirmText(appContext.getResources().getString(R.string.btn_confirm_text));
                                                                // for custom dialog
                                                                View contentView = LayoutInflater.from(appContext).inflate(R.layout.dialog_skip_content, null);
                                                                TextView skipTaskView = (TextView) contentView.findViewById(R.id.skip_smile_hint_desc);
                                                                skipTaskView.setText(appContext.getString(R.string.no_open_app_des));
                                                                builder.setCustomView(contentView);
                                                                builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
                                                                    @Override
                                                                    public void onClick4(ColorDialog dialog) {
                                                                        EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
                                                                    }
                                                                });
                                                                // The dialog is shown through DialogActivity from
                                                                // appContext, after the launch intent above has been
                                                                // started.
                                                                DialogActivity.show(appContext, builder);
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                        break;

                    case FAILED:
                        // Only FAILED carries a message; a state not listed in this switch keeps
                        // the default 0, DOWNLOADING.
                        state = DOWNLOAD_FAIL;
                        message = baiduEvent.errorMessage;
                        break;

                    default:
                        break;
                }
            }
        }
    }

}
