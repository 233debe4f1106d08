/*
 * Brings up the app's services and vendor libraries at application start: initAll runs
 * initCoreSdks and then initThirdPartySdks with the same Application. Both halves check
 * PluginChecker.isPluginAvailable. Inside that check run preferences, ad reporting, the download
 * dialog listener, the periodic ApiClient refresh, cache clearing, vendor, update, MobclickAgent
 * and trade setup. The map, browser core, deep link, customer service, database, ad,
 * SensorsDataAPI, speech, push and sharing setup after the check run either way. Secret keys come
 * from KeyFacade, so its initKeys call in the core half must precede every getSecretKey call. The
 * trade SDK's asynchronous outcome is published through AppFlags.
 */
package com.fenterel.totoro.helper;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.liulishuo.filedownloader.i_2;
import com.microquation.linkedme.android.LinkedME;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.autostart.AutoStartEvent;
import com.fenterel.base.autostart.AutoStartListener;
import com.fenterel.base.autostart.AutoStartManager;
import com.fenterel.base.utils.LogUtils;
import com.fenterel.keys.facade.KeyFacade;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.DialogActivity;
import com.fenterel.totoro.activity.area.content.ContentWebViewActivity_;
import com.fenterel.totoro.service2.EventBus;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.report.AdEventReporter;
import com.fenterel.totoro.event.callback.ResultCallback;
import com.fenterel.totoro.event.manager.FocusAppManager;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.observer.DownloadObserver;
import com.fenterel.totoro.event.observer.DownloadObserver.DownloadInfo;
import com.fenterel.totoro.config.AppFlags;
import com.fenterel.totoro.service.GTPushIntentService;
import com.fenterel.totoro.service.GTPushService;
import com.fenterel.totoro.ui.item.content.NewsOneItem;
import com.fenterel.totoro.ui.item.content.NewsThreeItem;
import com.fenterel.totoro.ui.widget.ColorDialog;
import com.fenterel.totoro.utils.AnalyticsUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.PluginChecker;
import com.fenterel.umeng.update.UpdateHelper;
import com.fenterel.vendor.VendorSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitializer {

    //debug模式
    private static final SensorsDataAPI.DebugMode sensorsDebugMode = SensorsDataAPI.DebugMode.DEBUG_OFF;

    /**
     * Order matters: initCoreSdks calls KeyFacade.initKeys, and initThirdPartySdks reads secret
     * keys from KeyFacade.
     */
    public static void initAll(Application app) {
        initCoreSdks(app);
        initThirdPartySdks(app);
    }

    private static void initCoreSdks(Application app) {
        // Runs ahead of the plugin check, so AppContext, logging and keys are set up even when the
        // rest of this method is skipped.
        AppContext.init(app);
        i_2.a(app);

        LogUtils.setDebug(false);
        KeyFacade.initKeys(ApiClient.getKeySource());
        // Everything from here to the end of the method is skipped when PluginChecker reports the
        // plugin unavailable.
        if (PluginChecker.isPluginAvailable(app)) {
            com.facebook.drawee.backends.pipeline.a_2.a(app, com.facebook.imagepipeline.c.d.a(app)
                    .a(true).a());
            AppPrefs.init(app);
            AdEventReporter.register(app);
            FocusAppManager.getInstance().init(app);
            initDownloadDialog(app);
            // Listener for AutoStartManager. It subscribes to AutoStartEvent.OFFEN_EVENTS, reloads
            // ApiClient on each event, and reports an interval of 20 * 1000L = 20000 milliseconds.
            AutoStartListener listener = new AutoStartListener() {
                @Override
                public Set<AutoStartEvent> getEvents() {
                    return AutoStartEvent.OFFEN_EVENTS;
                }

                @Override
                public void onEvent(AutoStartEvent event) {
                    ApiClient.refresh();
                }

                @Override
                public long getInterval() {
                    //20秒检测一次
                    return 20 * 1000L;
                }
            };
            AutoStartManager.getInstance(app).register(listener);
            // A changed app version empties the config, account and broadcast caches, so entries
            // written by the previous version are not read back.
            if (AppPrefs.hasAppVersionChanged(app)) {
                CacheRegistry.getConfigCache().clear();
                CacheRegistry.getAccountCache().clear();
                CacheRegistry.getBroadcastCache().clear();
            }
        }
    }

    private static void initThirdPartySdks(Application app) {
        // Same gate as in initCoreSdks. Vendor, update, MobclickAgent and trade setup run only
        // when the plugin is available.
        if (PluginChecker.isPluginAvailable(app)) {
            VendorSdk.init(app, KeyFacade.getSecretKey08(), KeyFacade.getSecretKey09());
            UpdateHelper.setAppkey(KeyFacade.getSecretKey07());
            // 第二个参数是Appkey，第三个参数是渠道名称
            MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(app, KeyFacade.getSecretKey07(), "huawei");
            // Starts analytics with key 07, the same key given to UpdateHelper, and a channel name
            // fixed in code. Encryption is then turned on and automatic activity duration tracking
            // is turned off.
            MobclickAgent.startWithConfigure(umAnalyticsConfig);
            MobclickAgent.enableEncrypt(true);
            MobclickAgent.openActivityDurationTrack(false);

            //阿里百川初始化
            AlibcTradeSDK.asyncInit(app, new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    // Runs later, after asyncInit has already returned. AppFlags.enabled is set by
                    // this code only once one of these two callbacks fires.
                    AppFlags.enabled = true;
                    // Key 19 is passed as both of the first two arguments, with null for the
                    // third.
                    AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams(KeyFacade.getSecretKey19(), KeyFacade.getSecretKey19(), null);
                    AlibcTradeSDK.setTaokeParams(alibcTaokeParams);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failure records the SDK's error code in AppFlags.count and its message in
                    // AppFlags.label, where other code can read them.
                    AppFlags.enabled = false;
                    AppFlags.count = code;
                    AppFlags.label = msg;
                }
            });
        }

        // From here on, each step runs whether or not the plugin is available.
        SDKInitializer.initialize(app);

        // The callback only logs whether the view part of the X5 environment initialized. A false
        // result does not stop the rest of startup.
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean success) {
                Log.d("app", " onViewInitFinished is " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
        //LinkedME初始化
        LinkedME.a(app);
        LinkedME.a().a(false);
        //初始化 Unicorn
        initUnicorn(app);

        initFlowManager(app);
        // Both setters go through getInstance(app). The display name comes from the app_name
        // string resource.
        TTAdManagerFactory.getInstance(app).setAppId("YOUR_TT_AD_APP_ID");
        TTAdManagerFactory.getInstance(app).setName(app.getResources().getString(R.string.app_name));

        //神策分析
        // 神策数据接收的URL
        final String sa_server_url = "http://sa.example/sa?project=default";
        // The three-argument call creates the shared instance with the receiving URL and
        // sensorsDebugMode. Every later call in this method uses the one-argument form to reach
        // that instance, so this call must stay first.
        SensorsDataAPI.sharedInstance(
                app,   // 传入 Context
                sa_server_url,  // 数据接收的 URL
                sensorsDebugMode // Debug 模式选项
        );
        JSONObject properties = new JSONObject();
        // put can throw JSONException. It is only printed here, and registration proceeds with
        // whatever properties holds.
        try {
            properties.put("PlatformType", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance(app).registerSuperProperties(properties);
        AnalyticsUtils.trackAppInstall(app);
        // Only app start and app end are auto-tracked. Fragment screen views are switched on
        // separately by trackFragmentAppViewScreen.
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        SensorsDataAPI.sharedInstance(app).enableAutoTrack(eventTypeList);
        SensorsDataAPI.sharedInstance(app).trackFragmentAppViewScreen();
        // ContentWebViewActivity_ is excluded from auto-tracked activity events, and NewsOneItem
        // and NewsThreeItem views are excluded from view tracking.
        List classes = new ArrayList<>();
        classes.add(ContentWebViewActivity_.class);
        SensorsDataAPI.sharedInstance(app).ignoreAutoTrackActivities(classes);
        SensorsDataAPI.sharedInstance(app).ignoreViewType(NewsOneItem.class);
        SensorsDataAPI.sharedInstance(app).ignoreViewType(NewsThreeItem.class);

        com.zxy.tiny.a_2.a().a(app);
        //科大讯飞语音识别
        SpeechUtility.createUtility(app, "appid=YOUR_IFLYTEK_APP_ID");

        //个推
        PushManager.getInstance().initialize(app, GTPushService.class);

        // The push service is initialized first, then GTPushIntentService is registered to receive
        // its intents.
        PushManager.getInstance().registerPushIntentService(app, GTPushIntentService.class);

        //初始化新浪微博
        com.sina.weibo.sdk.b.a(app, new AuthInfo(app, KeyFacade.getSecretKey21(), "https://api.weibo.com/oauth2/default.html",
                "share"));
    }

    private static void initDownloadDialog(Application application) {
        // One builder is shared by the affirm listener and every download callback, so each
        // state-0 event overwrites its custom view before the dialog is shown.
        final ColorDialog.Builder builder = new ColorDialog.Builder(application);
        builder.setThemeType(ColorDialog.DialogThemeType.THEME_DOWNLOADING);
        builder.setTitle(application.getString(R.string.downloading_title));
        builder.setAffirmText(application.getString(R.string.btn_confirm_text));
        // Pressing affirm posts the same CLOSE_DIALOG event that download states 1, 2 and 3 post.
        builder.setAffirmListener(new ColorDialog.OnDialogButtonClickListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
            }
        });
        ResultCallback<DownloadInfo> callback = new ResultCallback<DownloadInfo>() {
            @Override
            public void onResult(DownloadInfo info) {
                //SHAN_DIAN_SHUA 渠道的下载不弹窗
                if (info.channel == Channel.SHAN_DIAN_SHUA) {
                    // Downloads on this channel return before the switch, so they neither open nor
                    // close the dialog.
                    return;
                }
                // State 0 shows the dialog, and states 1, 2 and 3 each post CLOSE_DIALOG. Any
                // other state value does nothing.
                switch (info.state) {
                    case 0: {
                        // A fresh content view is inflated for each event, with no parent, and set
                        // on the shared builder.
                        View contentView = LayoutInflater.from(application).inflate(R.layout.dialog_downloading_content, null);
                        TextView descTv = (TextView) contentView.findViewById(R.id.downloading_hint_desc);
                        builder.setCustomView(contentView);
                        // runningTime is divided by 1000 with long division, so a runningTime of
                        // 4500 appears as 4 in the formatted description.
                        descTv.setText(application.getString(R.string.downloading_desc, info.runningTime / 1000L));
                        DialogActivity.show(application, builder);
                        break;
                    }
                    case 1: {
                        EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
                        break;
                    }
                    case 2: {
                        EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
                        break;
                    }
                    case 3: {
                        EventBus.getBus().post(BaseEvent.MainActivityEvent.CLOSE_DIALOG);
                        break;
                    }
                }
            }
        };
        // Registers the callback with the DownloadObserver instance for this application; nothing
        // in this file removes it.
        DownloadObserver.getInstance(application).addListener(callback);
    }

    private static void initUnicorn(Application application) {
        // Uses key 20, default YSFOptions and the Glide-backed loader defined below.
        Unicorn.init(application, KeyFacade.getSecretKey20(), new YSFOptions(), new UnicornImageLoaderImpl(application));
        Unicorn.toggleNotification(true);
    }

    private static void initFlowManager(Application application) {
        FlowManager.a(application);
    }

    /**
     * Image loader handed to Unicorn; its asynchronous loads go through Glide.
     */
    static class UnicornImageLoaderImpl implements UnicornImageLoader {
        private Context context;

        public UnicornImageLoaderImpl(Context context) {
            // Keeps the application context, so an Activity passed in is not held by this loader.
            this.context = context.getApplicationContext();
        }

        @Nullable
        @Override
        public Bitmap loadImageSync(String uri, int width, int height) {
            return null;
        }

        @Override
        public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
            // Decodes the uri as a Bitmap sized width × height and forwards success or failure to
            // listener. A null listener is allowed, and the result is then dropped.
            Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(width, height) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            if (listener != null) {
                                listener.onLoadComplete(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            if (listener != null) {
                                listener.onLoadFailed(e);
                            }
                        }
                    });
        }
    }
}
