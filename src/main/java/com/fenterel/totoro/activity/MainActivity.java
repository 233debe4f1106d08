/*
 * Hosts the app's main screen and drives its start-up. onCreate runs crash-handler, analytics and
 * device-report set-up on a new thread and prepares the emulator dialog and MAC lookup. It then
 * sends the user to the permission screen or the intro screen, or, for a logged-in user, calls
 * init. init builds the layout and binds the views, restartApp configures the chat SDK and fetches
 * follow status and app config together, and a usable result leads to loadAccountInfo, which
 * creates the MainActivityPopup and registers the user with push and chat. The fields
 * hasAccountLoaded and accountHelper are shared by these callbacks and by onRestart, onNewIntent
 * and onActivityResult, and they decide when the account is reloaded and when notification extras
 * are routed.
 */
package com.fenterel.totoro.activity;

import butterknife.ButterKnife;
import com.fenterel.base.utils.SdkInitializer;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.canelmas.let.AskPermission;
import com.igexin.sdk.PushManager;
import com.microquation.linkedme.android.LinkedME;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.tencent.connect.common.Constants;
import com.fenterel.appmanager.AppManager;
import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.base.utils.UserIdStore;
import com.fenterel.totoro.BasePermissionActivity;
import com.fenterel.totoro.R;
import com.fenterel.totoro.service2.AccountRefresher;
import com.fenterel.totoro.activity.agent.ShareTaskResultActivity_;
import com.fenterel.totoro.activity.mine.WithdrawDetailActivity_;
import com.fenterel.totoro.common.RunningHintWindow;
import com.fenterel.totoro.config.AppConfig;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AccountInfo;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.data.net.model.QYUserInfo;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.event.manager.FocusAppManager;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.InviteResult;
import com.fenterel.totoro.event.model.PostImgEvent;
import com.fenterel.totoro.event.observer.AppRunningObserver;
import com.fenterel.totoro.fragment.agent.TaskDetailActivity_;
import com.fenterel.totoro.fragment.detail.MyTasksListFragment_;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.service.AdObserverService;
import com.fenterel.totoro.ui.view.ActiveView;
import com.fenterel.totoro.ui.view.RecommendNormalTaskView;
import com.fenterel.totoro.ui.view.RecommendTaskView;
import com.fenterel.totoro.ui.view.agent.PreviewPicturesView;
import com.fenterel.totoro.ui.widget.YesOrNoDialog;
import com.fenterel.totoro.utils.ActivityUtils;
import com.fenterel.totoro.utils.AdWallUtil;
import com.fenterel.totoro.utils.AnalyticsEvents;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.DeviceInfoReporter;
import com.fenterel.totoro.utils.FragmentNavigator;
import com.fenterel.totoro.utils.LocationHelper;
import com.fenterel.totoro.utils.MainActivityPopup;
import com.fenterel.totoro.utils.WifiReceive;
import com.fenterel.totoro.utils.emulatorintercept.JNIUtil;
import com.fenterel.ui.util.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class MainActivity extends BasePermissionActivity {
    /**
     * Created only when account info arrives. While it is non-null, loadAccountInfo returns
     * without a request; onRequestPermissionsResult sets it back to null.
     */
    private MainActivityPopup accountHelper;
    public static Fragment mainFragment;
    /**
     * Uptime in milliseconds of the previous back press, starting at 0; onBackPressed compares it
     * against a 2000 ms window.
     */
    private long lastBackPressTime;

    /**
     * Filled by ButterKnife.bind in initPageViews, so it stays null until init has run.
     */
    @Bind(R.id.recommend_rtv)
    RecommendTaskView recommendRtv;
    @Bind(R.id.recommend_normal_rtv)
    RecommendNormalTaskView recommendNormalRtv;
    @Bind(R.id.active_view)
    ActiveView activeView;
    /**
     * Made visible by a PostImgEvent of type 1 and hidden again by a back press.
     */
    @Bind(R.id.preview_pv)
    PreviewPicturesView previewPv;

    /**
     * Set once the user is known to be logged in. It gates refreshAccountIfReady, chooses between
     * the two onRestart paths, and decides whether onNewIntent routes notification extras.
     */
    private boolean hasAccountLoaded = false;

    /**
     * Static, so it outlives this instance; onDestroy puts it back to MAKE_MONEY.
     */
    public static TabFragment.SwitchFragmentEvent switchFragmentEvent = TabFragment.SwitchFragmentEvent.MAKE_MONEY;

    /**
     * Static so that the static cacheMacAddress can show or dismiss it. initEmulatorCheck builds
     * it again on each onCreate, and onDestroy dismisses it and sets it to null.
     */
    private static AlertDialog emulatorDialog;
    /**
     * Looked up in initEmulatorCheck from the application context; the emulator dialog's confirm
     * button also uses it.
     */
    private WifiManager wifiManager;
    /**
     * Read from AppPrefs, and filled by the native lookup in initEmulatorCheck when the stored
     * value is empty.
     */
    public String macAddress;
    /**
     * Registered only when no MAC was stored. It is unregistered once a MAC is found, or else in
     * onDestroy.
     */
    private WifiReceive wifiReceiver;


    /**
     * 检测模拟器 如果成功 返回true 否则返回false
     */
    public static boolean cacheMacAddress(final Context mContext) {
        // Returns false only when no MAC is stored and the native lookup also returns none; that
        // case shows the emulator dialog. Every other case dismisses the dialog, writes the MAC to
        // AppPrefs and returns true.
        boolean mCheckEmulator = true;
        String mMac = AppPrefs.getMacAddress();
        if (TextUtils.isEmpty(mMac)) {
            // The native lookup gets the SDK level along with the context. An empty result leaves
            // the dialog showing until a call that finds a MAC dismisses it.
            String mac = JNIUtil.mac(mContext, Build.VERSION.SDK_INT);
            if (TextUtils.isEmpty(mac)) {
                mCheckEmulator = false;
                DialogUtils.showDialog(emulatorDialog);
            } else {
                DialogUtils.dismissDialog(emulatorDialog);
                AppPrefs.setMacAddress(mac);
            }
        } else {
            DialogUtils.dismissDialog(emulatorDialog);
            AppPrefs.setMacAddress(mMac);
        }
        return mCheckEmulator;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window and every view
        // created after it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setAnimationEnabled(false);
        // Registered here and unregistered in onDestroy; the two onEvent methods receive their
        // events on the main thread.
        EventBus.getDefault().register(this);

        // subscribeOn(newThread) moves this set-up off the main thread so it does not delay the
        // rest of onCreate. subscribe() is called without callbacks, so the emitted null and the
        // completion are not used.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Installs the crash handler and leaves the app's debug logging off.
                setupApp(true, false);
                //关闭友盟统计调试模式
                MobclickAgent.setDebugMode(false);
                ActivityUtils.onActivityCreated(MainActivity.this);

                AnalyticsEvents.onDeviceType(MainActivity.this, false);
                DeviceInfoReporter.report(MainActivity.this, AgentConfigEnum.DevicdType.MOBILE.getDesc());
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();

        // Runs on every creation, before the routing below, so the emulator dialog exists
        // whichever branch is taken.
        initEmulatorCheck();

        // There are three outcomes. Without a device id, the permission screen opens and this
        // activity finishes. With a stored login, the main screen is built. Otherwise the intro
        // screen opens with hasAccountLoaded false, so a later onRestart takes its loadAccountInfo
        // branch.
        if (!hasDeviceId()) {
            PermissionRequestActivity_.intent(this).start();
            finish();
        } else if (AppPrefs.isLoggedIn()) {
            hasAccountLoaded = true;
            init();
        } else {
            AppIntroActivity.start(this);
            hasAccountLoaded = false;
        }
        LogUtils.d("onCreate======", DeviceInfo.getSummary(this));
    }

    /**
     * Start-up set-up run off the main thread: the crash handler (which saves a crash log and
     * restarts the app) when asked for, and whether the app's own debug logging is on.
     */
    private void setupApp(boolean crashHandler, boolean debugLog) {
        if (crashHandler) {
            SdkInitializer.getInstance().init(getApplicationContext());
        }
        LogUtils.setDebug(debugLog);
    }

    /**
     * Binds the main screen's views (recommendation views, activity view, picture preview); the
     * tab pages (TabFragment, added by the layout) bring their own title bars, so the theme's
     * action bar is hidden.
     */
    private void initPageViews() {
        ButterKnife.bind(this);
        setActionBarVisible(false);
    }

    private void initEmulatorCheck() {
        // The dialog is not cancelable, so only its confirm button closes it; that button turns
        // Wi-Fi on and sends the same custom RECEIVE broadcast that the receiver below listens
        // for.
        emulatorDialog = new AlertDialog.Builder(this).setTitle(R.string.login_check_emulator_dialog_title)
                .setMessage(R.string.login_check_emulator_dialog_content)
                .setCancelable(false)
                .setPositiveButton(R.string.sds_base_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        wifiManager.setWifiEnabled(true);
                        sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
                    }
                }).create();

        if (wifiManager == null) {
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        macAddress = AppPrefs.getMacAddress();
        // Only when no MAC is stored: WifiReceive is registered for Wi-Fi state changes and for
        // the app's own RECEIVE action. Priority 1000 places it ahead of lower-priority receivers
        // of ordered broadcasts.
        if (TextUtils.isEmpty(macAddress)) {
            wifiReceiver = new WifiReceive(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.fenterel.totoro.RECEIVE");
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.setPriority(1000);
            registerReceiver(wifiReceiver, intentFilter);
            // With Wi-Fi off, it is switched on and the broadcast is sent. With Wi-Fi on, the
            // native lookup runs now; on success the MAC is stored and the receiver is removed.
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
            } else {
                macAddress = JNIUtil.mac(this, Build.VERSION.SDK_INT);
                if (!TextUtils.isEmpty(macAddress)) {
                    AppPrefs.setMacAddress(macAddress);
                    try {
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // is not registered, so the call is wrapped. onDestroy unregisters the
                        // same receiver inside its own try.
                        unregisterReceiver(wifiReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // If no MAC comes back even with Wi-Fi on, the enable-and-broadcast step is
                    // repeated so the receiver is notified again.
                    wifiManager.setWifiEnabled(true);
                    sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
                }

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the helper means the next loadAccountInfo call fetches the account again
        // instead of returning early.
        accountHelper = null;
    }

    // Runs once the phone state and storage permissions are granted.
    @AskPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void init() {

        // init can run more than once, from onCreate and from onActivityResult. Each run sets the
        // layout again and binds the views again.
        setContentView(R.layout.activity_main);

        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // setFitsSystemWindows exists from API 14. Turning it off, together with the translucent
        // status flag, lets the layout extend under the status bar without system padding.
        if (contentView != null && Build.VERSION.SDK_INT >= 14) {
            contentView.setFitsSystemWindows(false);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initPageViews();
        // restartApp configures chat and loads follow status and config. initJoinPoints then acts
        // on any notification extras in the launch intent.
        restartApp();
        initJoinPoints();
    }

    private void restartApp() {
        // Chat (Unicorn) options: colors, bubble and audio-animation drawables and the send-button
        // color list come from resources. The stored WxUserInfo avatar URL is shown on the user's
        // side when one exists. Status-bar notifications open ServiceMessageActivity.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.msgBackgroundColor = getApplicationContext().getResources().getColor(R.color.color_f2f3f5);
        uiCustomization.titleCenter = true;
        uiCustomization.titleBarStyle = 1;
        uiCustomization.titleBackgroundColor = getApplicationContext().getResources().getColor(R.color.colorOrange);
        uiCustomization.msgItemBackgroundRight = R.drawable.qiyu_chat_right_pop_img;
        uiCustomization.msgItemBackgroundLeft = R.drawable.qiyu_chat_left_pop_img;
        uiCustomization.buttonBackgroundColorList = R.color.selector_chat_send_button_bg;
        uiCustomization.audioMsgAnimationLeft = R.drawable.anim_qy_play_left_audio;
        uiCustomization.audioMsgAnimationRight = R.drawable.anim_qy_play_right_audio;
        if (AppPrefs.getWxUserInfo() != null) {
            uiCustomization.rightAvatar = AppPrefs.getWxUserInfo().headimgurl;
        }
        options.uiCustomization = uiCustomization;
        StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();
        notificationConfig.notificationEntrance = ServiceMessageActivity.class;
        options.statusBarNotificationConfig = notificationConfig;
        Unicorn.updateOptions(options);

        // The ad observer is started again only when focus apps were stored earlier.
        if (FocusAppManager.getInstance().hasStoredFocusApps()) {
            AdWallUtil.startAdObserver(this);
        }

        // zip waits for both requests and emits one FollowAndConfig. If either result is null, the
        // zip function throws, and the throwable goes to the error action with its reload dialog.
        SubscriptionHelper.subscribeWithContextError(this, Observable.zip(
                RemoteDataApi.fetchFollowResult(AppPrefs.getLoginToken()),
                RemoteDataApi.fetchConfig(), new Func2<FollowResult, BaseResponse<ConfigModel>, FollowAndConfig>() {
                    @Override
                    public FollowAndConfig call(FollowResult followResult, BaseResponse<ConfigModel> configModelBaseResponse) {
                        if (followResult == null)
                            throw new IllegalStateException(getString(R.string.error_get_follow_result_failed));
                        if (configModelBaseResponse == null)
                            throw new IllegalStateException(getString(R.string.error_get_config_failed));
                        return new FollowAndConfig(followResult, configModelBaseResponse);
                    }
                }), new Action1<FollowAndConfig>() {
            @Override
            public void call(FollowAndConfig followAndConfig) {
                FollowResult followResult = followAndConfig.followResult;
                BaseResponse<ConfigModel> response = followAndConfig.configResponse;
                AppConfig.update(response.result);

                // An outdated version triggers a second config request, and its result overwrites
                // AppConfig again.
                if (response.result.isVersionLow()) {
                    fetchConfig();
                }

                // The account is loaded when the follow record exists, or failing that when a QR
                // code URL is present. With neither, the login info is cleared and errDesc is
                // shown; its button resets the API client and opens the intro screen.
                if (followResult.exists) {
                    // The follow flag is written only when it is unset, so a stored false is kept.
                    if (AppPrefs.getFollowFlag() == null) {
                        AppPrefs.setFollowFlag(true);
                    }
                    refreshAccountIfReady();
                } else {
                    if (TextUtils.isEmpty(followResult.qrcodePicUrl)) {
                        AppPrefs.clearLoginInfo();
                        DialogUtils.showMessageDialog(MainActivity.this, followResult.errDesc, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ApiClient.resetClient();
                                AppIntroActivity.start(MainActivity.this);
                            }
                        }, false);
                    } else {
                        if (AppPrefs.getFollowFlag() == null) {
                            AppPrefs.setFollowFlag(true);
                        }
                        refreshAccountIfReady();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any failure, including a null from the zip function, offers a reload. The reload
                // runs restartApp again, which applies the chat options again and repeats both
                // requests.
                DialogUtils.showMessageDialog(MainActivity.this, getString(R.string.sds_base_reload_hint_message), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        restartApp();
                    }
                });
            }
        });
    }

    private void initJoinPoints() {
        // handle notification intent.
        int type = getIntent().getIntExtra("type", 0);
        // taskId defaults to 0 when the extra is absent, and only type 3 uses it.
        long taskId = getIntent().getLongExtra("taskId", 0);
        // Type 3 opens the task detail for taskId, 4 and 6 open the task list, 5 opens the
        // withdrawal detail, and 8 opens the share-result screen as a new task. Type 0, the
        // default when no extra is present, and any other value do nothing.
        switch (type) {
            case 3:
                TaskDetailActivity_.intentBuilder(this).taskId(taskId).start();
                break;
            case 4:
            case 6:
                new MyTasksListFragment_();
                FragmentNavigator.startFragment(this, MyTasksListFragment_.builder().setSource("通知栏").build());
                break;
            case 5:
                WithdrawDetailActivity_.intentBuilder(this).start();
                break;
            case 8:
                ShareTaskResultActivity_.createIntentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                break;
        }
    }

    /**
     * Used after restartApp finds the version low; only a successful response updates AppConfig.
     */
    private void fetchConfig() {
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchConfig(), new Action1<BaseResponse<ConfigModel>>() {
            @Override
            public void call(BaseResponse<ConfigModel> configModelBaseResponse) {
                AppConfig.update(configModelBaseResponse.result);
            }
        });
    }

    /**
     * Pairs the two zipped results so that one success callback receives both.
     */
    private static class FollowAndConfig {
        private FollowResult followResult;
        private BaseResponse<ConfigModel> configResponse;

        public FollowAndConfig(FollowResult followResult, BaseResponse<ConfigModel> configResponse) {
            this.followResult = followResult;
            this.configResponse = configResponse;
        }

    }

    private void refreshAccountIfReady() {
        // Skipped until hasAccountLoaded is set, so the follow/config result alone does not load
        // the account.
        if (!hasAccountLoaded) return;
        loadAccountInfo();
    }

    private void loadAccountInfo() {
        // Returns while a popup helper exists, which allows one account load per helper.
        if (accountHelper != null) return;
        SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getLoginToken()), new Action1<AccountInfo>() {
            @Override
            public void call(AccountInfo accountInfo) {
                // The numeric id is stored as a string, and UserIdStore is read back below for the
                // push alias.
                UserIdStore.setUserId(MainActivity.this, accountInfo.id + "");

                AccountRefresher.getInstance().updateAccount(accountInfo);

                // The helper receives the overlay views bound in initPageViews; those fields are
                // null if init has not run.
                accountHelper = new MainActivityPopup(MainActivity.this, accountInfo, recommendNormalRtv, recommendRtv, activeView);
                accountHelper.startPopupFlow();

                AnalyticsUtils.identifyAccount();

                PushManager.getInstance().bindAlias(getApplicationContext(), UserIdStore.getUserId(getApplicationContext()));

                YSFUserInfo userInfo = new YSFUserInfo();
                userInfo.userId = String.valueOf(accountInfo.id); //用户ID
                userInfo.authToken = "auth-token-from-user-server"; //身份验证信息
                WxUserInfo wxUserInfo = AppPrefs.getWxUserInfo();
                if (wxUserInfo == null) {
                    wxUserInfo = new WxUserInfo();
                }

                QYUserInfo data;
                wxUserInfo.nickname = accountInfo.getNickName();
                // A missing avatar becomes an empty string, so the avatar field carries a value
                // instead of null.
                wxUserInfo.headimgurl = TextUtils.isEmpty(wxUserInfo.headimgurl) ? "" : wxUserInfo.headimgurl;
                // The extra fields go to the chat SDK as a JSON array: userId with index 0 and a
                // label, then real_name, avatar, and mobile_phone with hidden set to false.
                List<QYUserInfo> extraFields = new ArrayList<>();

                // 用户ID
                data = new QYUserInfo();
                data.index = 0;
                data.key = "userId";
                data.label = "用户ID";
                data.value = String.valueOf(accountInfo.id);
                extraFields.add(data);

                // 昵称
                data = new QYUserInfo();
                data.key = "real_name";
                data.value = wxUserInfo.nickname;
                extraFields.add(data);

                // 头像
                data = new QYUserInfo();
                data.key = "avatar";
                data.value = wxUserInfo.headimgurl;
                extraFields.add(data);

                // 手机号
                data = new QYUserInfo();
                data.key = "mobile_phone";
                data.value = accountInfo.mobile;
                data.hidden = false;
                extraFields.add(data);

                // fastjson serializes the list, and Unicorn.setUserInfo identifies this user to
                // the chat service; onDestroy passes null to clear it.
                userInfo.data = JSON.toJSONString(extraFields);
                Unicorn.setUserInfo(userInfo);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LinkedME.a().a(true);
        ActivityUtils.onActivityResumed(this);

        ApiClient.refreshState();

        if (!AppRunningObserver.getInstance(getApplicationContext()).isObserving()) {
            RunningHintWindow.dismiss();
        }

        // The elapsed time is doubled and compared with ten of DateUtils.millisPerMinute, so a fix
        // is requested once more than five of those minutes have passed. For example, 6 gives 12 >
        // 10 and locates, while 4 gives 8 and does not.
        if (((System.currentTimeMillis() - AppPrefs.getLastLocationTime()) * 2) > DateUtils.millisPerMinute() * 10L) {
            final LocationHelper locationHelper = new LocationHelper();
            locationHelper.startLocation(getApplicationContext(), new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only a result that checkLocationResult accepts is reported, saved and
                    // timestamped. The listener stops after its first callback either way, so each
                    // qualifying resume asks for one fix.
                    if (locationHelper.checkLocationResult(location.getLocType(), false)) {
                        SubscriptionHelper.subscribeSilently(RemoteDataApi.reportLocation(location.getLatitude(), location.getLongitude()));
                        AppPrefs.setLastLocation(location.getLatitude(), location.getLongitude());
                        AppPrefs.setLastLocationTime(System.currentTimeMillis());
                    }

                    locationHelper.stopLocation(this);
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After the first load, each restart fetches the account again and passes it to the
        // existing helper. When no helper exists yet, the NullPointerException branch builds one
        // and runs checkAgreement instead of showMainPopups.
        if (hasAccountLoaded) {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAccountInfo(AppPrefs.getLoginToken()), new Action1<AccountInfo>() {
                @Override
                public void call(AccountInfo accountInfo) {
                    UserIdStore.setUserId(MainActivity.this, accountInfo.id + "");

                    AccountRefresher.getInstance().updateAccount(accountInfo);
                    try {
                        accountHelper.setAccountInfo(accountInfo);
                        accountHelper.showMainPopups(false);
                    } catch (NullPointerException e) {
                        accountHelper = new MainActivityPopup(MainActivity.this, accountInfo, recommendNormalRtv, recommendRtv, activeView);
                        accountHelper.checkAgreement(false);
                    }
                }
            });


        } else {
            // If the account was not loaded yet, for example after the intro screen, it is loaded
            // once here and the flag is set so later restarts take the refresh path.
            loadAccountInfo();
            hasAccountLoaded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityUtils.onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.onActivityDestroyed(this);
        // Reset so the next MainActivity instance starts from the MAKE_MONEY tab event.
        switchFragmentEvent = TabFragment.SwitchFragmentEvent.MAKE_MONEY;

        // Both steps share one try. If the receiver was never registered or was already removed,
        // the exception is printed and teardown continues.
        try {
            DialogUtils.dismissDialog(emulatorDialog);
            emulatorDialog = null;

            unregisterReceiver(wifiReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clears the chat user set in loadAccountInfo.
        Unicorn.setUserInfo(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Each press closes only the first visible overlay, in this order: recommendation view,
        // normal recommendation view, picture preview. The exit logic runs only when none of them
        // is visible.
        if (recommendRtv != null && recommendRtv.getVisibility() == View.VISIBLE) {
            recommendRtv.setAction(false);
            recommendRtv.setVisibility(View.GONE);
        } else if (recommendNormalRtv != null && recommendNormalRtv.getVisibility() == View.VISIBLE) {
            recommendNormalRtv.setAction(false);
            recommendNormalRtv.setVisibility(View.GONE);
        } else if (previewPv.getVisibility() == View.VISIBLE) {
            previewPv.setVisibility(View.GONE);
        } else {
            // 如果在 2 秒内重复点击则退出, 否则弹出提示
            if (lastBackPressTime + 2000 > SystemClock.uptimeMillis()) {
                // A second press within 2000 ms exits. If the ad observer service runs and no
                // focus apps are stored, it is stopped first; if focus apps are stored, the quit
                // dialog decides instead. For example, presses at 10000 and 11500 ms exit, while
                // 10000 and 12500 show the hint again.
                if (AppManager.getInstance(this).isServiceRunning(AdObserverService.class)) {
                    if (!FocusAppManager.getInstance().hasStoredFocusApps()) {
                        AdObserverService.stop(this);
                        super.onBackPressed();
                    } else {
                        showQuitDialog();
                    }
                } else {
                    super.onBackPressed();
                }
            } else {
                ToastUtils.show(getString(R.string.double_click_exit_hint));
            }
        }
        // Updated after every press, including one that closed an overlay, so a quick press after
        // closing counts as the second press.
        lastBackPressTime = SystemClock.uptimeMillis();
    }

    private void showQuitDialog() {
        // Both buttons finish the activity; the positive button leaves AdObserverService running
        // and the negative button stops it first.
        YesOrNoDialog quitDialog = new YesOrNoDialog.YesOrNoDialogBuilder(this)
                .setTitle(getString(R.string.quit_confirm_dialog_title))
                .setDescription(getString(R.string.quit_confirm_dialog_desc))
                .setIcon(R.drawable.img_quit_confirm)
                .setPositiveButton(getString(R.string.quit_confirm_positive_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setNegativeButton(getString(R.string.quit_confirm_negative_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdObserverService.stop(MainActivity.this);
                        dialog.dismiss();
                        finish();
                    }
                })
                .build();
        //Dialog 外拦截 back键
        quitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed, so the back key cannot close the dialog and the user must
                // choose a button.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        quitDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Qzone share results are only forwarded as an InviteResult event; the switch below
        // ignores them.
        if (requestCode == Constants.REQUEST_QZONE_SHARE) {
            EventBus.getDefault().post(new InviteResult(requestCode, resultCode, data));
        }
        // For request code 3063: RESULT_OK marks the account loaded and runs init, and
        // RESULT_CANCELED finishes the activity. A result of -10 shows the text from err_msg_key
        // and opens the intro screen.
        switch (requestCode) {
            case 3063:
                if (resultCode == Activity.RESULT_OK) {
                    hasAccountLoaded = true;
                    init();
                    return;
                }

                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                    return;
                }
                if (resultCode == -10) {
                    ToastUtils.showError(data.getStringExtra("err_msg_key"));
                    AppIntroActivity.start(MainActivity.this);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.MainActivityEvent event) {
        // Only EXIT is handled, and it finishes this activity whoever posts it.
        switch (event) {
            case EXIT:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostImgEvent event) {
        // Only type 1 opens the preview, at the given index and with its save button hidden;
        // onBackPressed hides it again.
        if (event.type == 1) {
            previewPv.showPicturesIndex(event.imgList, event.position);
            previewPv.hideSaveButton();
            previewPv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Once this happens, we should update the intent.
        setIntent(intent);
        // The intent is replaced first so that initJoinPoints reads the new extras. Before the
        // account is loaded, the new intent is only stored.
        if (hasAccountLoaded) {
            initJoinPoints();
        }
    }

}
