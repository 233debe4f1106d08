package com.fenterel.totoro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.widget.TextView;

import com.fenterel.backend.AccountArea;
import com.fenterel.backend.Backend;
import com.fenterel.backend.HomeArea;
import com.fenterel.backend.ReportArea;
import com.fenterel.backend.SquareArea;
import com.fenterel.totoro.activity.AppIntroActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.MiddleActivity;
import com.fenterel.totoro.activity.SplashActivity;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.mine.WithdrawActivity_;
import com.fenterel.totoro.activity.agent.PushTaskRewardActivity_;
import com.fenterel.totoro.activity.agent.ShareTaskResultActivity_;
import com.fenterel.totoro.activity.area.content.PushRewardActivity_;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.wxapi.WXEntryActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What reaches the logged-in app from outside: Getui pushes (popups, notifications and their
 * taps), LinkedME deep links, and the contacts upload reported in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryPointsTest {

    private Backend backend;
    private ReportArea reports;
    private AppDriver driver;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        reports = new ReportArea();
        AccountArea accounts = new AccountArea();
        backend = Backend.start().with(accounts).with(new HomeArea()).with(new SquareArea(accounts)).with(reports);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        driver = new AppDriver(null);
        driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
        driver.logIn("oZhangSan0001");
    }

    @After
    public void tearDown() {
        if (run != null) {
            run.close();
        }
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void tappingAPushNotificationOpensThePageOfItsTypeThroughTheMainScreen() throws Exception {
        run = run(driver.launcherIntent()).pushes(Arrays.asList("{\"type\":8,\"title\":\"分享结果\",\"desc\":\"你的分享有新结果\"}"))
                .steps(AppRun.Step.parse("MainActivity:notification:1"));
        List<AppDriver.Screen> screens = screensUntil(ShareTaskResultActivity_.class);
        assertTrue(screens.stream().anyMatch(s -> s.notifications.contains("1: 分享结果 / 你的分享有新结果")));
    }

    @Test
    public void aPopupPushShowsOverTheMainScreenAndASquarePushOnlySetsTheSquareFlag() throws Exception {
        run = run(driver.launcherIntent()).pushes(Arrays.asList("{\"type\":9}", "{\"type\":5,\"task_amount\":5}"));
        List<AppDriver.Screen> screens = screensUntil(PushTaskRewardActivity_.class);
        assertTrue(AppPrefs.isShowPushSquareNews());
        assertTrue("no notification for either", screens.stream().allMatch(s -> s.notifications.isEmpty()));
    }

    @Test
    public void aTaskRewardPushShowsTheTasksWording() throws Exception {
        run = run(driver.launcherIntent()).pushes(Arrays.asList("{\"type\":7,\"title\":\"门店拍照\",\"amount\":5}"));
        List<AppDriver.Screen> screens = screensUntil(PushRewardActivity_.class);
        Intent notice = screens.get(screens.size() - 1).next;
        Activity reward = Robolectric.buildActivity(PushRewardActivity_.class, notice).setup().get();
        String expected = Html.fromHtml(reward.getString(R.string.the_task_is_read, "门店拍照", "5")).toString();
        assertEquals(expected, ((TextView) reward.findViewById(R.id.news_title_tv)).getText().toString());
    }

    @Test
    public void aDeepLinkOpensItsScreenThroughTheMiddleActivity() throws Exception {
        Intent launch = driver.launcherIntent().setData(Uri.parse("https://lkme.cc/h1?feature=post_list&id=7"));
        run = run(launch);
        List<AppDriver.Screen> screens = screensUntil(SquareDetailActivity_.class);
        AppDriver.Screen middle = screens.get(screens.size() - 1);
        assertEquals(MiddleActivity.class, middle.activity.getClass());
        assertEquals(7L, middle.next.getSerializableExtra("sid"));
    }

    @Test
    public void aDeepLinkBeforeTheLoginShowsTheIntroFirstAndIsFollowedOnceLoggedIn() throws Exception {
        AppPrefs.clearLoginState();
        AppPrefs.clearAppIntroVersion();
        driver.putPrefs(Arrays.asList("user_agreement:boolean=true"));
        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = driver.launcherIntent().setData(Uri.parse("https://lkme.cc/h1?feature=post_list&id=7"));
        run = run(launch).weChat("wx-zhang-1").steps(AppRun.Step.parse("AppIntroActivity:click:login_rl"));

        List<AppDriver.Screen> screens = screensUntil(SquareDetailActivity_.class);
        List<Class<?>> shown = new ArrayList<>();
        for (AppDriver.Screen screen : screens) {
            shown.add(screen.activity.getClass());
        }
        assertEquals(Arrays.<Class<?>>asList(SplashActivity.class, AppIntroActivity.class, WXEntryActivity.class,
                AppIntroActivity.class, MainActivity.class, MiddleActivity.class), shown);
        assertEquals(7L, screens.get(screens.size() - 1).next.getSerializableExtra("sid"));
    }

    @Test
    public void theDevicesContactsAreUploadedWhenTheHomeListIsRefreshedWithThePermission() throws Exception {
        driver.setContacts(Arrays.asList("李四:13800000002", "王五:139 0000 0005"));
        run = run(driver.launcherIntent()).steps(AppRun.Step.parse("MainActivity:refresh:refresh_layout"));
        screensUntil(null);
        JsonArray uploaded = reports.contactsOf("oZhangSan0001");
        assertEquals(2, uploaded.size());
        assertEquals("李四", uploaded.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("13900000005", uploaded.get(1).getAsJsonObject().get("mobile1").getAsString());
    }

    @Test
    public void withoutContactsOnTheDeviceNothingIsUploaded() throws Exception {
        run = run(driver.launcherIntent()).steps(AppRun.Step.parse("MainActivity:refresh:refresh_layout"));
        screensUntil(null);
        assertFalse(backend.log.contains("POST /v3/pikachu/totoro/common/settings/msyn"));
    }

    @Test
    public void theWebPagesBridgeSwitchesTabsAndOpensTheWithdrawal() throws Exception {
        run = run(driver.launcherIntent()).steps(AppRun.Step.parse("MainActivity:click:mine_rb; MainActivity:click:faq_miv;"
                + " WebActivity:js:android.withdrawal()"));
        assertEquals(WebActivity.class, screensUntil(WithdrawActivity_.class).get(3).activity.getClass());
        run.close();

        run = run(driver.launcherIntent()).steps(AppRun.Step.parse("MainActivity:click:mine_rb; MainActivity:click:faq_miv;"
                + " WebActivity:js:android.show('{\"action\":\"goInvite\"}')"));
        List<AppDriver.Screen> screens = screensUntil(null);
        AppDriver.Screen main = screens.get(screens.size() - 1);
        assertEquals("back on the main screen", MainActivity.class, main.activity.getClass());
        assertTrue("on the square tab", main.texts.contains("热门话题"));
        assertFalse(main.texts.contains("收益记录"));
    }

    private AppRun run(Intent launch) {
        return new AppRun(driver, launch).grantPermissions(true).waitMillis(3000);
    }

    /** The screens up to the one that hands on to the class (null: until the run ends). */
    private List<AppDriver.Screen> screensUntil(Class<? extends Activity> target) throws Exception {
        List<AppDriver.Screen> screens = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AppDriver.Screen screen = run.next();
            if (screen == null) {
                if (target == null) {
                    return screens;
                }
                break;
            }
            screens.add(screen);
            if (target != null && screen.next != null && screen.next.getComponent() != null
                    && target.getName().equals(screen.next.getComponent().getClassName())) {
                return screens;
            }
        }
        fail("never handed on to " + target + ", steps left " + run.stepsLeft());
        return screens;
    }
}
