/*
 * Drives the app's way in under Robolectric against a local backend, whose base URL reaches the
 * API client through a system property that setUp sets and tearDown clears. The end-to-end tests
 * build an AppRun from the launcher intent, with scripted steps and a WeChat answer code, then
 * pull its screens one by one through screensUntil. They check the order of activity classes, the
 * intent the last screen hands on, the prefs, and the backend's log and account records. The other
 * tests start single activities through start and use waitFor to idle the main looper until a
 * server answer shows. Every run and controller is recorded so tearDown can close them before the
 * client is reset and the backend stopped.
 */
package com.fenterel.totoro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.backend.AccountArea;
import com.fenterel.backend.Backend;
import com.fenterel.totoro.activity.AgreementActivity_;
import com.fenterel.totoro.activity.AppIntroActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.RequestStoragePermissionActivity;
import com.fenterel.totoro.activity.SplashActivity;
import com.fenterel.totoro.activity.invite.InviteCodeActivity_;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way into the app: a fresh start goes splash -> intro -> (storage permission) -> agreement;
 * accepting it and logging in with WeChat logs in against the backend's stand-in and hands on to
 * MainActivity, or to the invite-code screen when the account has a master. Then the rules the
 * way in rests on: a refused login code, the agreement's read-to-the-end and refusal, and the
 * invite code's refusal shown from the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class WayInTest {

    /**
     * The unionid the tests expect after logging in with the code "wx-zhang-1", and the key used
     * with accounts.account and driver.logIn to reach the same account's record.
     */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /**
     * Passed to every AppRun through waitMillis in run.
     */
    private static final long WAIT = 3000;

    private Backend backend;
    /**
     * Kept apart from the backend so tests can read what the server side wrote to an account
     * (logins, masterUid, masterStatus).
     */
    private AccountArea accounts;
    private AppDriver driver;
    private Application app;
    /**
     * Every AppRun made by run, closed in tearDown.
     */
    private final List<AppRun> runs = new ArrayList<>();
    /**
     * Every controller made by start; tearDown destroys those still alive.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        accounts = new AccountArea();
        // The account area is handed to the backend before it serves, so the records the tests
        // read are the ones its requests update.
        backend = Backend.start().with(accounts);
        // Set before any screen starts, so the app's requests go to this test's backend and not to
        // a value left by an earlier test.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        driver = new AppDriver(null);
        app = driver.app();
    }

    @After
    public void tearDown() {
        // Robolectric keeps static state (EventBus, broadcast manager, client) between tests, so
        // the screens are closed as the system would close them.
        for (AppRun run : runs) {
            run.close();
        }
        for (ActivityController<? extends Activity> controller : controllers) {
            // A run or the test itself may already have destroyed the activity, so only live ones
            // are taken through pause, stop and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Lets the messages posted by the closing screens run before the client is reset under
        // them.
        ShadowLooper.idleMainLooper();
        // The client is reset before the property is cleared and the backend stopped, so the next
        // test builds its client against its own backend.
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void freshStartShowsIntroAndAgreementThenLogsInWithWeChatAndHandsOnToMain() throws Exception {
        // Each step is "Activity:action:view" and steps are split by semicolons. The agreement
        // page is scrolled before its confirm is clicked, because the confirm only counts once the
        // page is read to the end, as the agreement test shows.
        AppRun run = run(driver.launcherIntent()).grantPermissions(true).weChat("wx-zhang-1")
                .steps(AppRun.Step.parse("AgreementActivity_:scroll:agreement_wv; AgreementActivity_:click:agreement_tv;"
                        + " AppIntroActivity:click:login_rl"));

        // Stops at the first screen whose started intent names MainActivity.
        List<AppDriver.Screen> screens = screensUntil(run, MainActivity.class);
        // The intro appears three times: on launch, again when the agreement returns to it, and
        // again after WXEntryActivity delivers WeChat's answer. The last intro is the one that
        // hands on to MainActivity.
        assertEquals(Arrays.<Class<?>>asList(SplashActivity.class, AppIntroActivity.class,
                RequestStoragePermissionActivity.class, AgreementActivity_.class, AppIntroActivity.class,
                WXEntryActivity.class, AppIntroActivity.class), classes(screens));
        AppDriver.Screen last = screens.get(screens.size() - 1);
        assertEquals(MainActivity.class.getName(), last.next.getComponent().getClassName());
        // The intro finishes itself as it hands on, so back does not return to it.
        assertTrue(last.activity.isFinishing());

        assertTrue(AppPrefs.isUserAgreed());
        assertTrue(AppPrefs.isIntroShown());
        WxUserInfo user = AppPrefs.getWxUserInfo();
        assertEquals(ZHANG_SAN, user.unionid);
        assertEquals("张三", user.nickname);
        assertNull(user.masterUid);
        assertFalse(user.isNewUser);
        assertTrue(backend.log.contains("POST /v3/pikachu/totoro/common/index/login"));
        // Exactly one login request reached this account during the whole flow.
        assertEquals(1, accounts.account(ZHANG_SAN).logins);
    }

    @Test
    public void anAccountWithAMasterGoesToTheInviteCodeScreenWithTheMastersCode() throws Exception {
        // Prefs and the permission are set up front, so the run skips the permission and agreement
        // screens.
        agreedWithStorage();
        AppRun run = run(driver.launcherIntent()).weChat("wx-li-1")
                .steps(AppRun.Step.parse("AppIntroActivity:click:login_rl; InviteCodeActivity_:click:submit_code_tv"));

        List<AppDriver.Screen> screens = screensUntil(run, InviteCodeActivity_.class);
        AppDriver.Screen intro = screens.get(screens.size() - 1);
        assertEquals(AppIntroActivity.class, intro.activity.getClass());
        // The master's uid from the login answer travels as the long extra "code", and isFirst
        // marks this as the pass straight after login.
        assertEquals(100001L, intro.next.getLongExtra("code", 0));
        assertTrue(intro.next.getBooleanExtra("isFirst", false));
        assertEquals("100001", AppPrefs.getWxUserInfo().masterUid);

        // The code of the master is shown as given; submitting it goes on to the main screen
        // without asking the server again.
        AppDriver.Screen invite = run.next();
        assertEquals(InviteCodeActivity_.class, invite.activity.getClass());
        EditText code = (EditText) invite.activity.findViewById(R.id.code_et);
        assertEquals("100001", code.getText().toString());
        // The field is not focusable, so the master's code cannot be edited. Skip is shown and
        // back hidden on this first pass.
        assertFalse(code.isFocusable());
        assertEquals(View.VISIBLE, invite.activity.findViewById(R.id.skip_tv).getVisibility());
        assertEquals(View.GONE, invite.activity.findViewById(R.id.back_iv).getVisibility());
        assertEquals(MainActivity.class.getName(), invite.next.getComponent().getClassName());
        // No request to the master/contact path was logged.
        assertFalse(backend.log.toString().contains("master/contact"));
    }

    @Test
    public void aCodeTheServerRefusesShowsItsMessageAndStaysOnTheIntro() throws Exception {
        agreedWithStorage();
        AppRun run = run(driver.launcherIntent()).weChat("wx-unknown-1")
                .steps(AppRun.Step.parse("AppIntroActivity:click:login_rl"));

        // With a null target, screens are collected until the run has nothing more to show.
        List<AppDriver.Screen> screens = screensUntil(run, null);
        assertEquals(Arrays.<Class<?>>asList(SplashActivity.class, AppIntroActivity.class,
                WXEntryActivity.class, AppIntroActivity.class), classes(screens));
        AppDriver.Screen intro = screens.get(screens.size() - 1);
        // The toasts are passed as the failure message, so a mismatch shows what was actually
        // toasted.
        assertTrue(intro.toasts.toString(), intro.toasts.contains("微信授权码无效，请重新登录"));
        assertNull(intro.next);
        assertFalse(intro.activity.isFinishing());
        assertFalse(AppPrefs.isLoggedIn());

        // The login can be tried again: the button sends WeChat a new request.
        intro.activity.findViewById(R.id.login_rl).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(WeChatApp.isAuthRequest(shadowOf(intro.activity).getNextStartedActivity()));
    }

    @Test
    public void theAgreementConfirmsOnlyOnceReadToTheEndAndRefusingItClosesTheIntro() throws Exception {
        // With storage already granted, the intro goes straight to asking for the agreement.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AppIntroActivity> intro = start(AppIntroActivity.class, new Intent(app, AppIntroActivity.class));
        // The intro starts the agreement for a result, with isForce true.
        ShadowActivity.IntentForResult asked = shadowOf(intro.get()).getNextStartedActivityForResult();
        assertEquals(AgreementActivity_.class.getName(), asked.intent.getComponent().getClassName());
        assertTrue(asked.intent.getBooleanExtra("isForce", false));

        // Started on its own from the same intent, outside any AppRun.
        AgreementActivity_ agreement = start(AgreementActivity_.class, asked.intent).get();
        TextView confirm = (TextView) agreement.findViewById(R.id.agreement_tv);
        assertEquals("同意并继续", confirm.getText().toString());
        // This first click, before any scroll, must leave the agreement open and unrecorded.
        confirm.performClick();
        assertFalse("not read to the end yet", agreement.isFinishing());
        assertFalse(AppPrefs.isUserAgreed());

        View page = agreement.findViewById(R.id.agreement_wv);
        // Math.max keeps the scroll at least 1 px, so a page with height 0 (not laid out) still
        // moves: a height of 0 gives scrollBy(0, 1).
        page.scrollBy(0, Math.max(1, page.getHeight()));
        confirm.performClick();
        assertTrue(agreement.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        assertTrue(AppPrefs.isUserAgreed());

        // Closing the forced agreement refuses it, and the intro closes with it.
        AgreementActivity_ refused = start(AgreementActivity_.class, asked.intent).get();
        refused.findViewById(R.id.close_iv).performClick();
        assertTrue(refused.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        // The cancelled result is fed back by hand to the intro, which must finish on it.
        shadowOf(intro.get()).receiveResult(asked.intent, shadowOf(refused).getResultCode(), null);
        assertTrue(intro.get().isFinishing());
    }

    @Test
    public void anInviteCodeTheServerRefusesShowsItsMessageAndAnAcceptedOneGoesOnToMain() throws Exception {
        // driver.logIn followed by ApiClient.refresh puts the client in the state a finished login
        // leaves it in, without going through the screens.
        driver.logIn(ZHANG_SAN);
        // As after the login: the client sends the signed-in user from now on.
        ApiClient.refresh();
        Intent intent = InviteCodeActivity_.intent(app).get();
        final InviteCodeActivity_ invite = start(InviteCodeActivity_.class, intent).get();
        EditText code = (EditText) invite.findViewById(R.id.code_et);
        View submit = invite.findViewById(R.id.submit_code_tv);

        // 100001 is refused for this account; the toast waited for is the server's message for
        // using one's own code.
        code.setText("100001");
        submit.performClick();
        // The answer arrives off the main thread, so the toast is polled while the main looper is
        // idled.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return ShadowToast.showedToast("不能填写自己的邀请码");
            }
        });
        assertFalse(invite.isFinishing());
        // The refusal leaves the account without a master.
        assertNull(accounts.account(ZHANG_SAN).masterUid);

        code.setText("100004");
        submit.performClick();
        // Finishing is what marks the accepted code's answer as handled.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return invite.isFinishing();
            }
        });
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals(MainActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Long.valueOf(100004), accounts.account(ZHANG_SAN).masterUid);
        // An accepted code stores both the master's uid and masterStatus 1 on the account.
        assertEquals(Integer.valueOf(1), accounts.account(ZHANG_SAN).masterStatus);
    }

    /**
     * The pref is written in the driver's "key:type=value" form. Together with the permission, a
     * launch then goes splash, intro, then login, as the refused-code test's screen list shows.
     */
    private void agreedWithStorage() {
        driver.putPrefs(Collections.singletonList("user_agreement:boolean=true"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Registered in runs so tearDown closes it even when the test fails partway.
     */
    private AppRun run(Intent launch) {
        AppRun run = new AppRun(driver, launch).waitMillis(WAIT);
        runs.add(run);
        return run;
    }

    /** The screens of the run up to the one that hands on to the class (null: until the run ends). */
    private static List<AppDriver.Screen> screensUntil(AppRun run, Class<? extends Activity> target) throws Exception {
        List<AppDriver.Screen> screens = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            AppDriver.Screen screen = run.next();
            if (screen == null) {
                if (target == null) {
                    return screens;
                }
                fail("the run ended before handing on to " + target.getSimpleName() + ": " + classes(screens));
            }
            screens.add(screen);
            // A started intent without a component (an implicit one) never matches the target.
            if (target != null && screen.next != null && screen.next.getComponent() != null
                    && target.getName().equals(screen.next.getComponent().getClassName())) {
                return screens;
            }
        }
        fail("too many screens: " + classes(screens));
        // Never reached, because fail throws; it only satisfies the compiler.
        return screens;
    }

    private static List<Class<?>> classes(List<AppDriver.Screen> screens) {
        List<Class<?>> classes = new ArrayList<>();
        for (AppDriver.Screen screen : screens) {
            classes.add(screen.activity.getClass());
        }
        return classes;
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume. The controller is recorded so
        // tearDown can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Runs whatever the activity posted while starting, before the test reads its views or
        // started intents.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Waits up to 10 s for the condition, letting the main looper run the answers from the server. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Clock-based deadline of 10 s. A condition already true returns without idling once.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper();
            // The 20 ms sleep gives the network threads time to answer between idles of the main
            // looper.
            Thread.sleep(20);
        }
    }
}
