package com.fenterel.totoro;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.backend.AccountArea;
import com.fenterel.backend.Backend;
import com.fenterel.backend.HomeArea;
import com.fenterel.backend.SettingsArea;
import com.fenterel.totoro.activity.AgreementActivity_;
import com.fenterel.totoro.activity.AppIntroActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.UpdateAgreementActivity_;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.mine.ChangePhoneActivity_;
import com.fenterel.totoro.activity.mine.MyAccountActivity_;
import com.fenterel.totoro.activity.mine.ServiceListActivity_;
import com.fenterel.totoro.activity.mine.SettingActivity_;
import com.fenterel.totoro.activity.mine.WxPublicNumActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.model.FollowResult;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.wxapi.WXEntryActivity;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account and its settings, reached from the mine tab as a person reaches them: the account
 * with its real-name certification, the WeChat re-bind before a phone change, the change of phone
 * with the code the stand-in's SMS gateway sends, the settings (update check, about, logout),
 * support and FAQ, and the agreement step of the main screen's popup chain.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /** Seeded: uid 100001, real name, phone 13800000001, follows the official account. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /** Seeded: uid 100002, no real name, phone 13800000002, offered the release 1.1. */
    private static final String LI_SI = "oLiSi0002";

    private Backend backend;
    private AccountArea accounts;
    private SettingsArea settings;
    private AppDriver driver;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        accounts = new AccountArea();
        settings = new SettingsArea(accounts);
        backend = Backend.start().with(accounts).with(new HomeArea()).with(settings);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        ApiClient.resetClient();
        driver = new AppDriver(null);
        driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
    }

    @After
    public void tearDown() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void accountRowShowsTheAccountAndCertifiesTheRealNameOnce() throws Exception {
        Activity account = openFromMine(LI_SI, R.id.account_rl);
        assertEquals(MyAccountActivity_.class, account.getClass());
        waitFor(() -> texts(account).contains("138****0002"));
        List<String> shown = texts(account);
        assertTrue(shown.contains("100002"));
        assertTrue(shown.contains("李四"));
        assertTrue(shown.contains("未实名"));

        account.findViewById(R.id.real_name_rl).performClick();
        Dialog dialog = dialogWith(R.id.id_et);
        // An id number of the right length but a wrong check digit passes the app's own check
        // and is refused by the certification, which shows its message in the dialog.
        type(dialog, R.id.name_et, "李四");
        type(dialog, R.id.id_et, "330106199203150028");
        dialog.findViewById(R.id.submit_tv).performClick();
        TextView failure = (TextView) dialog.findViewById(R.id.fail_tv);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals("身份证号码有误，请核对后重新填写", failure.getText().toString());
        assertEquals("", accounts.account(LI_SI).realName);

        type(dialog, R.id.id_et, "330106199203150027");
        dialog.findViewById(R.id.submit_tv).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("李四", accounts.account(LI_SI).realName);
        assertEquals("330106199203150027", settings.idNumber(100002));
        waitFor(() -> texts(account).contains("已实名"));

        // Certified now: the row only says so.
        account.findViewById(R.id.real_name_rl).performClick();
        waitFor(() -> "你已完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reBindingWeChatOnTheAccountGoesOnToTheChangeOfPhone() throws Exception {
        new WeChatApp().install();
        Activity account = openFromMine(ZHANG_SAN, R.id.account_rl);
        waitFor(() -> texts(account).contains("138****0001"));

        // Another WeChat user's answer is refused: the mismatch shows with the server's message.
        weChatAnswers(account, R.id.phone_number_rl, "wx-li-1");
        Dialog mismatch = dialogShowing("授权的微信与当前登录的账号不一致，请使用原微信授权");
        assertTrue(texts(mismatch.getWindow().getDecorView()).contains("微信账号不匹配"));
        assertNull(shadowOf(account).getNextStartedActivity());
        mismatch.findViewById(R.id.confirm_tv).performClick();
        assertFalse(mismatch.isShowing());

        weChatAnswers(account, R.id.phone_number_rl, "wx-zhang-2");
        Intent next = waitForStart(account);
        assertEquals(ChangePhoneActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
    }

    @Test
    public void changingThePhoneTakesTheCodeTheGatewaySentAndShowsTheNewNumber() throws Exception {
        Activity mine = openFromMine(ZHANG_SAN, 0);
        Intent intent = ChangePhoneActivity_.intent(mine).mobile("13800000001").get();
        Activity change = start(ChangePhoneActivity_.class, intent);
        List<String> shown = texts(change);
        assertTrue(shown.contains("138") && shown.contains("0001"));

        // The middle digits must be those of the current number.
        typeCode(change.getWindow().getDecorView(), R.id.hide_et, "1234");
        waitFor(() -> change.findViewById(R.id.error_tv).getVisibility() == View.VISIBLE);
        typeCode(change.getWindow().getDecorView(), R.id.hide_et, "0000");
        Dialog phoneDialog = dialogWith(R.id.phone_et);

        // A number of another account is refused by the server.
        type(phoneDialog, R.id.phone_et, "13800000002");
        phoneDialog.findViewById(R.id.next_iv).performClick();
        TextView phoneError = (TextView) phoneDialog.findViewById(R.id.error_tv);
        waitFor(() -> phoneError.getVisibility() == View.VISIBLE);
        assertEquals("该手机号已绑定其他账号", phoneError.getText().toString());

        type(phoneDialog, R.id.phone_et, "13900000001");
        phoneDialog.findViewById(R.id.next_iv).performClick();
        Dialog codeDialog = dialogWith(R.id.not_received_tv);
        assertEquals("sms 13900000001 2468", settings.sent.get(0));
        assertTrue(texts(codeDialog.getWindow().getDecorView()).contains("验证码已发送至13900000001"));

        typeCode(codeDialog.getWindow().getDecorView(), R.id.code_et, "1357");
        TextView codeError = (TextView) codeDialog.findViewById(R.id.error_tv);
        waitFor(() -> codeError.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误，请重新输入", codeError.getText().toString());
        assertEquals("13800000001", accounts.account(ZHANG_SAN).mobile);

        typeCode(codeDialog.getWindow().getDecorView(), R.id.code_et, "2468");
        waitFor(() -> change.isFinishing() && "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13900000001", accounts.account(ZHANG_SAN).mobile);

        Activity account = openFromMine(ZHANG_SAN, R.id.account_rl);
        waitFor(() -> texts(account).contains("139****0001"));
    }

    @Test
    public void aCodeThatCouldNotBeSentCanBeAskedForAgain() throws Exception {
        Activity mine = openFromMine(ZHANG_SAN, 0);
        Activity change = start(ChangePhoneActivity_.class, ChangePhoneActivity_.intent(mine).mobile("13800000001").get());
        typeCode(change.getWindow().getDecorView(), R.id.hide_et, "0000");
        Dialog phoneDialog = dialogWith(R.id.phone_et);
        type(phoneDialog, R.id.phone_et, "13900000001");
        // no network: nothing answers at the server's address
        int closedPort;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        ApiClient.resetClient();
        View next = phoneDialog.findViewById(R.id.next_iv);
        next.performClick();
        assertFalse(next.isClickable());
        waitFor(() -> phoneDialog.findViewById(R.id.loading_rl).getVisibility() == View.GONE);
        assertTrue(next.isClickable());
    }

    @Test
    public void withoutTheSmsAVoiceCodeIsSentAndSavesThePhone() throws Exception {
        Activity mine = openFromMine(LI_SI, 0);
        Activity change = start(ChangePhoneActivity_.class, ChangePhoneActivity_.intent(mine).mobile("13800000002").get());
        typeCode(change.getWindow().getDecorView(), R.id.hide_et, "0000");
        Dialog phoneDialog = dialogWith(R.id.phone_et);
        type(phoneDialog, R.id.phone_et, "13900000002");
        phoneDialog.findViewById(R.id.next_iv).performClick();
        Dialog codeDialog = dialogWith(R.id.not_received_tv);

        // Half of the wait for the SMS is over: the voice code is offered.
        VerifyCodeDialog.countDown = 31;
        View notReceived = codeDialog.findViewById(R.id.not_received_tv);
        waitFor(() -> notReceived.getVisibility() == View.VISIBLE);
        notReceived.performClick();
        Dialog ask = dialogWith(R.id.choice_ll);
        assertTrue(texts(ask.getWindow().getDecorView()).contains("我们将通过电话告诉你验证码，请注意接听"));
        ask.findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> settings.sent.size() == 2);
        assertEquals("voice 13900000002 1357", settings.sent.get(1));

        typeCode(codeDialog.getWindow().getDecorView(), R.id.code_et, "1357");
        waitFor(() -> "13900000002".equals(accounts.account(LI_SI).mobile) && change.isFinishing());
    }

    @Test
    public void settingsCheckForAnUpdateOpenAboutAndLogOut() throws Exception {
        Activity setting = openFromMine(ZHANG_SAN, R.id.setting_miv);
        assertEquals(SettingActivity_.class, setting.getClass());
        waitFor(() -> texts(setting).contains("138****0001") && backend.log.toString().contains("mobile/setting"));
        assertTrue(texts(setting).contains("当前版本：V1.0"));
        assertEquals(View.GONE, setting.findViewById(R.id.update_iv).getVisibility());

        setting.findViewById(R.id.update_tv).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        setting.findViewById(R.id.about_us_tv).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://docs.vendor.example/app-v2/about.html", about.getStringExtra("url"));

        setting.findViewById(R.id.logout_tv).performClick();
        dialogWith(R.id.confirm_tv).findViewById(R.id.confirm_tv).performClick();
        assertFalse(AppPrefs.isLoggedIn());
        // The next start: the splash hands on to the main screen, which shows the intro.
        assertEquals(MainActivity.class.getName(), driver.show(driver.launcherIntent()).next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        assertEquals(AppIntroActivity.class.getName(), waitForStart(main).getComponent().getClassName());
    }

    @Test
    public void aReleaseRolledOutToTheAccountShowsItsDialog() throws Exception {
        AppPrefs.setAgreedVersion("3");
        // The main screen's popup chain offers it at the first start of the day; the next start
        // goes on to the next popup.
        driver.logIn(LI_SI);
        MainActivity first = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        waitFor(() -> updateDialogOn(first) != null);
        Activity setting = openFromMine(LI_SI, R.id.setting_miv);
        waitFor(() -> backend.log.contains("POST /v3/pikachu/totoro/agent/task/pop/up"));
        waitFor(() -> setting.findViewById(R.id.update_iv).getVisibility() == View.VISIBLE);
        setting.findViewById(R.id.update_tv).performClick();
        waitFor(() -> updateDialogOn(setting) != null);
        List<String> dialog = texts(updateDialogOn(setting).getWindow().getDecorView());
        assertTrue(dialog.toString(), dialog.contains("发现新版本 1.1"));
        assertTrue(dialog.toString(), dialog.contains("12.5M\n1. 新增语音验证码\n2. 修复已知问题"));
    }

    @Test
    public void supportListsTheStaffAndOpensAChatWithTheOneTapped() throws Exception {
        AppPrefs.setServiceList("[\"4001\"]");
        Activity services = openFromMine(ZHANG_SAN, R.id.service_miv);
        assertEquals(ServiceListActivity_.class, services.getClass());
        waitFor(() -> texts(services).contains("任务客服-小美"));
        List<String> shown = texts(services);
        assertTrue(shown.contains("小龙猫") && shown.contains("阿福"));
        assertFalse(shown.contains("任务客服-小刚"));

        View row = Screens.viewWithText(services.getWindow().getDecorView(), "阿福", true);
        ((View) row.getParent()).performClick();
        assertEquals("阿福 (staff 3002)", Unicorn.lastServiceRequest());

        Activity mine = openFromMine(ZHANG_SAN, 0);
        mineView(mine, R.id.faq_miv).performClick();
        Intent faq = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("http://html.cdn.example/discover/faq_0417/help.html", faq.getStringExtra("url"));
    }

    @Test
    public void aNewerAgreementOnTheServerIsShownAndAcceptingStoresItsVersion() throws Exception {
        AppPrefs.setAgreedVersion("2");
        driver.logIn(ZHANG_SAN);
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        Intent next = waitForStart(main);
        assertEquals(UpdateAgreementActivity_.class.getName(), next.getComponent().getClassName());

        Activity update = start(UpdateAgreementActivity_.class, next);
        update.findViewById(R.id.enter_tv).performClick();
        Intent agreementIntent = shadowOf(update).getNextStartedActivity();
        assertEquals(AgreementActivity_.class.getName(), agreementIntent.getComponent().getClassName());
        Activity agreement = start(AgreementActivity_.class, agreementIntent);
        View web = agreement.findViewById(R.id.agreement_wv);
        web.scrollBy(0, Math.max(1, web.getHeight()));
        ShadowLooper.idleMainLooper();
        agreement.findViewById(R.id.agreement_tv).performClick();
        assertEquals("3", AppPrefs.getAgreementVersion());
    }

    @Test
    public void theOfficialAccountScreenShowsTheFollowResultsQrCodeAndOpensWeChat() throws Exception {
        assertTrue(RemoteDataApi.fetchFollowResult(ZHANG_SAN).toBlocking().first().exists);
        FollowResult follow = RemoteDataApi.fetchFollowResult("oZhaoLiu0004").toBlocking().first();
        assertFalse(follow.exists);
        assertEquals(backend.baseUrl() + "files/qrcode.png", follow.qrcodePicUrl);

        // As the withdrawal opens it for an account that does not follow.
        Activity screen = start(WxPublicNumActivity_.class,
                WxPublicNumActivity_.intent(driver.app()).qrcodePicUrl(follow.qrcodePicUrl).get());
        assertTrue(texts(screen).contains("关注公众号"));
        screen.findViewById(R.id.open_wx_tv).performClick();
        waitFor(() -> "你还没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());

        new WeChatApp().install();
        screen.findViewById(R.id.open_wx_tv).performClick();
        Intent weChat = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", weChat.getComponent().getClassName());
        // with the storage permission (and, as usual, no right to change system settings), 保存图片
        // saves the code and says so
        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(driver.app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                driver.app().getApplicationInfo().uid, driver.app().getPackageName(), AppOpsManager.MODE_DEFAULT);
        screen.findViewById(R.id.save_pic_tv).performClick();
        dialogShowing("图片已保存到相册");
        screen.findViewById(R.id.close_iv).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePermissionCheckOfTheSettingsListsWhatIsOnAndOff() throws Exception {
        Activity setting = openFromMine(ZHANG_SAN, R.id.setting_miv);
        setting.findViewById(R.id.permission_tv).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity host = start(type, next);
        // The probes: no location fix and no overlay permission here, the rest works.
        waitFor(() -> texts(host).contains("有2项权限未开启"));
        List<String> shown = texts(host);
        assertTrue(shown.toString(), shown.contains("定位权限未开启") && shown.contains("悬浮窗权限未开启"));
        assertTrue(shown.toString(), shown.contains("相机权限") && shown.contains("电话权限"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in, shows the main screen on the mine tab with the account loaded, and clicks the view
     * of the tab (0: none); returns the screen it opens, or the main screen.
     */
    private Activity openFromMine(String unionId, int viewId) throws Exception {
        if (AppPrefs.getAgreementVersion() == null) {
            AppPrefs.setAgreedVersion("3");
        }
        driver.logIn(unionId);
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.MINE);
        // The pager scrolls to the tab as the screen draws its frames.
        View root = main.getWindow().getDecorView();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            texts(root);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        waitFor(() -> backend.log.stream().filter(s -> s.contains("accounts/" + unionId + "/get")).count() > 0);
        waitFor(() -> texts(main).contains(unionId.equals(LI_SI) ? "李四" : "张三"));
        drain(main);
        if (viewId == 0) {
            return main;
        }
        mineView(main, viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    private static View mineView(Activity main, int id) {
        List<View> found = new ArrayList<>();
        find(main.getWindow().getDecorView(), id, found);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no view " + id + " shows");
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /**
     * Taps the view that asks WeChat (again while the settings the tap waits for are loading), and
     * lets WeChat answer with the code.
     */
    private void weChatAnswers(Activity activity, int viewId, String code) throws InterruptedException {
        Intent[] request = new Intent[1];
        waitFor(() -> {
            activity.findViewById(viewId).performClick();
            request[0] = shadowOf(activity).getNextStartedActivity();
            return request[0] != null;
        });
        assertTrue("WeChat was asked: " + request[0], WeChatApp.isAuthRequest(request[0]));
        start(WXEntryActivity.class, WeChatApp.answer(request[0], code));
    }

    /** Waits for a dialog that shows the text. */
    private static Dialog dialogShowing(String text) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Intent waitForStart(Activity activity) throws InterruptedException {
        List<Intent> opened = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                opened.add(next);
            }
            return !opened.isEmpty();
        });
        return opened.get(0);
    }

    /** The update dialog shown over the activity, or null. */
    private static Dialog updateDialogOn(Activity activity) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View decor = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && decor.getContext() instanceof android.content.ContextWrapper
                    && texts(decor).contains("发现新版本 1.1")) {
                android.content.Context context = dialog.getContext();
                while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                    context = ((android.content.ContextWrapper) context).getBaseContext();
                }
                if (context == activity) {
                    return dialog;
                }
            }
        }
        return null;
    }

    /** Waits for a dialog that shows the view of the id. */
    private static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void drain(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts (popups of the chain) are not what the test looks at
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** Types a four-digit code into the FourEditView of the id, box by box, as a person does. */
    private static void typeCode(View root, int id, String code) {
        ViewGroup boxes = (ViewGroup) root.findViewById(id);
        int[] ids = {R.id.one_edit, R.id.two_edit, R.id.three_edit, R.id.four_edit};
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.findViewById(ids[i])).setText("");
        }
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        return AppDriver.laidOutTexts(root);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
