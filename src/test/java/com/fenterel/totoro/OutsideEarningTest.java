package com.fenterel.totoro;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenterel.appmanager.AppManager;
import com.fenterel.backend.AccountArea;
import com.fenterel.backend.Backend;
import com.fenterel.backend.OutsideArea;
import com.fenterel.keys.jni.SdsJniKeys;
import com.fenterel.storage.JsonStorage;
import com.fenterel.storage.StorageFactory;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.area.ChannelWebActivity;
import com.fenterel.totoro.activity.area.DiandianActivity_;
import com.fenterel.totoro.activity.area.LaunchTaskActivity;
import com.fenterel.totoro.activity.area.MoActivity_;
import com.fenterel.totoro.activity.area.MoGuideActivity_;
import com.fenterel.totoro.activity.area.TryAppActivity_;
import com.fenterel.totoro.activity.area.XGWebActivity_;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.event.manager.AppDownloadManager;
import com.fenterel.totoro.event.manager.FocusAppManager;
import com.fenterel.totoro.event.model.AdAppInfo;
import com.fenterel.totoro.event.model.Channel;
import com.fenterel.totoro.event.model.PlayedApp;
import com.fenterel.totoro.service.AdObserverService;
import com.fenterel.totoro.utils.JumpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Earning outside the app: the try-app screens, the partner H5 channels, Diandian's ads, the offer
 * walls of the cooperation area, each reached through the app's JumpHelper as the home tab's entries
 * reach them, and served by the backend's stand-in (OutsideArea).
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideEarningTest {

    /** Seeded: Mo installed once today, tuia done once, Diandian done twice. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /** Seeded: Diandian's and guagua's times all used today. */
    private static final String ZHAO_LIU = "oZhaoLiu0004";

    private Backend backend;

    private void logIn(String unionId) {
        driver.logIn(unionId);
        // as after a login: the client sends the user's session from now on
        ApiClient.refresh();
    }
    private AppDriver driver;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.startAll();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        ApiClient.resetClient();
        driver = new AppDriver(null);
        driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
        // a fresh process: the download and app managers of the app are made anew for this device
        ReflectionHelpers.setStaticField(AppDownloadManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        driver.stopServices();
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void tryAppsListsTheAppsToTryAndTheCooperationAreasWalls() throws Exception {
        logIn(ZHANG_SAN);
        Intent intent = jump(JumpBean.TRY_TYPE, "");
        assertEquals(TryAppActivity_.class.getName(), intent.getComponent().getClassName());
        Activity tryApp = start(intent);

        // The first page: the check-in entry and the two apps of the stand-in's try-app channel.
        waitFor(() -> texts(tryApp).contains("晴天天气"));
        List<String> texts = texts(tryApp);
        assertTrue(texts.toString(), texts.contains("随手记事"));
        assertTrue(texts.toString(), texts.contains("+1.5元"));
        assertTrue(texts.toString(), texts.contains("下载签到"));
        assertTrue(texts.toString(), texts.contains("去签到"));

        // The second page: the cooperation area's offer walls.
        tryApp.findViewById(R.id.cooperation_prefecure_rb).performClick();
        settle();
        RecyclerView walls = (RecyclerView) tryApp.findViewById(R.id.cooperate_area_rv);
        waitFor(() -> walls.getAdapter() != null && walls.getAdapter().getItemCount() == 3);

        // Its check-in entry opens the launch tasks.
        tryApp.findViewById(R.id.check_ic_cbv).performClick();
        Intent next = shadowOf(tryApp).getNextStartedActivity();
        assertEquals(LaunchTaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAppTriedIsDownloadedInstalledAndUsedThenItsRewardIsCredited() throws Exception {
        logIn(ZHANG_SAN);
        Activity tryApp = start(jump(JumpBean.TRY_TYPE, ""));
        waitFor(() -> texts(tryApp).contains("晴天天气"));
        RecyclerView apps = (RecyclerView) tryApp.findViewById(R.id.check_in_app_rv);
        TextView button = (TextView) apps.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.option_tv);

        // 下载签到 starts the app's observer service and hands the package, at the stand-in's
        // address, to the device's download manager, which fetches it.
        button.performClick();
        driver.runServices();
        waitFor(() -> AppDownloadManager.getInstance(driver.app()).findDownloadByPackage("com.example.weather") != null);
        driver.runDownloads();
        Intent[] installer = new Intent[1];
        waitFor(() -> (installer[0] = shadowOf(driver.app()).getNextStartedActivity()) != null
                && "application/vnd.android.package-archive".equals(installer[0].getType()));

        // The person installs it and keeps it open: the app's observer sees it run its 5 s.
        driver.install("com.example.weather", -1);
        waitFor(() -> "打开".contentEquals(button.getText()));
        waitFor(() -> "已完成".contentEquals(button.getText()));
        waitFor(() -> backend.area(AccountArea.class).account(ZHANG_SAN).availableCash == 1250 + 1500);
        String reported = String.join("\n", outside().reports);
        for (String event : new String[]{"DOWNLOAD_START", "DOWNLOAD_COMPLETE", "APP_INSTALLED", "APP_RUNNING"}) {
            assertTrue(event + " in " + reported, reported.contains("\"eventType\":\"" + event + "\""));
        }
        assertTrue(reported, reported.contains(ZHANG_SAN + " task-detail/res"));
    }

    @Test
    public void theAppsPlayedAreStoredEachAndTheFocusAppsOncePerApp() throws Exception {
        // as PlayedAppManager stores them: each app played is appended, a rewrite replaces them
        JsonStorage<PlayedApp> played = new JsonStorage<>(PlayedApp.class, StorageFactory.create(
                driver.app().getFilesDir() + "/played", SdsJniKeys.getDesKey(), 0));
        played.append("played_app_storage", new PlayedApp("com.example.weather", Channel.SHAN_DIAN_SHUA));
        played.append("played_app_storage", new PlayedApp("com.example.notes", Channel.SHAN_DIAN_SHUA));
        assertEquals(2, played.getAll("played_app_storage").size());
        played.updateAll("played_app_storage", played.getAll("played_app_storage").subList(0, 1));
        assertEquals("com.example.weather", played.getAll("played_app_storage").get(0).packageName);
        assertEquals(1, played.getAll("played_app_storage").size());

        // the same app (package and version) taken into focus again stays one focus app
        FocusAppManager focus = FocusAppManager.getInstance();
        focus.init(driver.app());
        for (String packageName : new String[]{"com.example.notes", "com.example.notes", "com.example.weather"}) {
            AdAppInfo info = new AdAppInfo();
            info.packageName = packageName;
            info.versionName = "1.0.3";
            focus.addFocusApp(info);
        }
        assertEquals(2, focus.getFocusApps().size());
    }

    @Test
    public void launchTasksShowTodaysAndTomorrowsApps() throws Exception {
        logIn(ZHANG_SAN);
        Activity launch = start(LaunchTaskActivity.createIntent(driver.app()));

        waitFor(() -> texts(launch).contains("晴天天气"));
        List<String> texts = texts(launch);
        assertTrue(texts.toString(), texts.contains("每天打开下面的应用试玩，即可领取签到奖励"));
        assertTrue(texts.toString(), texts.contains("+0.2元"));
        assertTrue(texts.toString(), texts.contains("+0.1元"));
        assertTrue(texts.toString(), texts.contains("1天后签到+0.2元"));

        // 晴天天气 is not installed: its button downloads it from the stand-in.
        launch.findViewById(R.id.click_button).performClick();
        waitFor(() -> AppDownloadManager.getInstance(driver.app()).findDownloadByPackage("com.example.weather") != null);
    }

    @Test
    public void moShowsTheInstallsLeftAndOpensItsGuide() throws Exception {
        logIn(ZHANG_SAN);
        Intent intent = jump(JumpBean.AREA_TYPE, "203");
        assertEquals(MoActivity_.class.getName(), intent.getComponent().getClassName());
        Activity mo = start(intent);

        waitFor(() -> texts(mo).contains("今日剩余2次（共3次）"));
        mo.findViewById(R.id.mo_apps_iv).performClick();
        Intent guide = shadowOf(mo).getNextStartedActivity();
        assertEquals(MoGuideActivity_.class.getName(), guide.getComponent().getClassName());
        Activity guideScreen = start(guide);
        assertTrue(texts(guideScreen).contains("下载魔盒"));
    }

    @Test
    public void aPartnerChannelShowsItsPageAndReportsTheStart() throws Exception {
        logIn(ZHANG_SAN);
        Intent intent = jump(JumpBean.AREA_TYPE, "201");
        assertEquals(ChannelWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity channel = start(intent);

        assertTrue(texts(channel).contains("每次完成可得0.1元，每天最多5次，最高可赚0.8元"));
        WebView web = webView(channel);
        assertEquals("http://h5.example/guagua/index.html", shadowOf(web).getLastLoadedUrl());
        waitFor(() -> backend.log.contains("POST /v3/pikachu/totoro/area/special/guagua/submit"));

        // The page's native.loadUrl opens the address outside the app.
        Object bridge = shadowOf(web).getJavascriptInterface("native");
        Method loadUrl = bridge.getClass().getMethod("loadUrl", String.class);
        loadUrl.setAccessible(true);
        loadUrl.invoke(bridge, "http://h5.example/gift.html");
        settle();
        Intent view = shadowOf(driver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://h5.example/gift.html", view.getDataString());
    }

    @Test
    public void aPartnerChannelWithTheDaysTimesUsedShowsTheServersRefusal() throws Exception {
        logIn(ZHAO_LIU);
        start(jump(JumpBean.AREA_TYPE, "201"));

        waitFor(() -> "今日次数已用完，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void diandianShowsItsAdsAndAnAdOpensItsPage() throws Exception {
        logIn(ZHANG_SAN);
        Intent intent = jump(JumpBean.AREA_TYPE, "205");
        assertEquals(DiandianActivity_.class.getName(), intent.getComponent().getClassName());
        Activity diandian = start(intent);

        waitFor(() -> texts(diandian).contains("每完成一次可得0.1，今日还剩3次（共5次）"));
        RecyclerView ads = (RecyclerView) diandian.findViewById(R.id.ad_images);
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getItemCount() == 5);
        texts(diandian);
        ads.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(diandian).getNextStartedActivity();
        assertEquals(XGWebActivity_.class.getName(), page.getComponent().getClassName());
        Activity web = start(page);
        // the feed hands its ads out in turn, to the five requests in the order they arrive
        assertTrue(shadowOf(webView(web)).getLastLoadedUrl().matches("http://ad\\.example/xg/[123]\\.html"));
    }

    @Test
    public void diandianWithNoTimesLeftShowsThePlaceholderAndAsksForNoAds() throws Exception {
        logIn(ZHAO_LIU);
        Activity diandian = start(jump(JumpBean.AREA_TYPE, "205"));

        waitFor(() -> texts(diandian).contains("每完成一次可得0.1，今日还剩0次（共5次）"));
        assertEquals(View.VISIBLE, diandian.findViewById(R.id.ad_images_placeholder).getVisibility());
        assertEquals(View.GONE, diandian.findViewById(R.id.ad_images).getVisibility());
        assertFalse(backend.log.contains("POST /get/api/"));
    }

    @Test
    public void anOfferWallOfTheCooperationAreaOpensWithTheObserverOfAppsTried() throws Exception {
        logIn(ZHANG_SAN);
        Activity tryApp = start(jump(JumpBean.TRY_TYPE, ""));
        tryApp.findViewById(R.id.cooperation_prefecure_rb).performClick();
        settle();
        RecyclerView walls = (RecyclerView) tryApp.findViewById(R.id.cooperate_area_rv);
        waitFor(() -> walls.getAdapter() != null && walls.getAdapter().getItemCount() == 3);
        texts(tryApp);

        // The first wall (Wandoujia's), with the usage access given in the device's settings, opens
        // with the app's observer of the apps tried running.
        shadowOf(driver.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                driver.app().getApplicationInfo().uid, driver.app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        walls.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Intent service = shadowOf(driver.app()).getNextStartedService();
        assertEquals(AdObserverService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void theDiscoveryPagesBridgeOpensAnItemsPageAndTellsTheVersion() throws Exception {
        logIn(ZHANG_SAN);
        MainActivity main = start(new Intent(driver.app(), MainActivity.class));
        main.findViewById(R.id.discovery_rb).performClick();
        settle();
        WebView page = (WebView) main.findViewById(R.id.discovery_wv);
        waitFor(() -> "http://discover.example/index.html".equals(shadowOf(page).getLastLoadedUrl()));

        Object bridge = shadowOf(page).getJavascriptInterface("android");
        assertEquals(1, bridge.getClass().getMethod("version").invoke(bridge));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened on its own (the permission request)
        }
        bridge.getClass().getMethod("show", String.class)
                .invoke(bridge, "{\"title\":\"周末活动\",\"url\":\"http://discover.example/weekend.html\"}");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://discover.example/weekend.html", web.getStringExtra("url"));
        assertEquals("周末活动", web.getStringExtra("title"));
    }

    // ------------------------------------------------------------------ helpers

    /** What the app's JumpHelper opens for an entry of the home tab with this type and value. */
    private Intent jump(int type, String value) throws Exception {
        FragmentActivity host = start(new Intent(driver.app(), FragmentActivity.class));
        JumpBean bean = new JumpBean();
        bean.type = type;
        bean.value = value;
        JumpHelper.jump(host, bean);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The system's web view that shows the screen's page (inside X5's web view). */
    private static WebView webView(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                    views.add(((ViewGroup) view).getChildAt(c));
                }
            }
        }
        throw new AssertionError("no web page on " + activity);
    }

    private OutsideArea outside() {
        return backend.area(OutsideArea.class);
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.laidOutTexts(activity.getWindow().getDecorView());
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the main looper run until the condition holds; the requests run on other threads. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there within 10 s; served: " + backend.log + ", toast: " + ShadowToast.getTextOfLatestToast());
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
