package com.fenterel.totoro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.fenterel.backend.AccountArea;
import com.fenterel.backend.Backend;
import com.fenterel.backend.HomeArea;
import com.fenterel.backend.SettingsArea;
import com.fenterel.backend.WalletArea;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.agent.TaskPopActivity_;
import com.fenterel.totoro.activity.mine.AliWithdrawActivity_;
import com.fenterel.totoro.activity.mine.AlipayWithdrawActivity_;
import com.fenterel.totoro.activity.mine.CompleteUserInfoActivity_;
import com.fenterel.totoro.activity.mine.PresentRecordActivity_;
import com.fenterel.totoro.activity.mine.WithdrawActivity_;
import com.fenterel.totoro.activity.mine.WithdrawDetailActivity_;
import com.fenterel.totoro.activity.mine.WithdrawDetailFilterActivity_;
import com.fenterel.totoro.activity.mine.WithdrawSuccessActivity_;
import com.fenterel.totoro.activity.mine.WxPublicNumActivity_;
import com.fenterel.totoro.data.cache.CacheRegistry;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.wxapi.WXEntryActivity;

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
import org.robolectric.util.ReflectionHelpers;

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
 * The wallet: the mine tab's balances, a withdrawal with its SMS check (codes of the stand-in's
 * SMS gateway) to WeChat or Alipay and its refusals, completing the user's info with a code, and
 * the records and balance details with their filter, each from the backend's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** Seeded: 1.25元, red packets of 0.1元 (from 1元) and 0.05元, real name, phone, follows, SMS check. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /** Seeded: 0.8元, no real name, does not follow the official account, SMS check. */
    private static final String LI_SI = "oLiSi0002";
    /** Seeded: no phone, no balance. */
    private static final String ZHAO_LIU = "oZhaoLiu0004";

    private Backend backend;
    private AccountArea accounts;
    private SettingsArea settings;
    private WalletArea wallet;
    private AppDriver driver;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        accounts = new AccountArea();
        settings = new SettingsArea(accounts);
        wallet = new WalletArea(accounts, settings);
        backend = Backend.start().with(accounts).with(new HomeArea()).with(settings).with(wallet);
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
    public void mineTabShowsTheAccountsBalancesAndKeepsThemInTheAccountCache() throws Exception {
        Activity main = openFromMine(ZHANG_SAN, 0);

        assertEquals("1.25", text(main, R.id.balance_tv));
        assertEquals("860", text(main, R.id.coin_tv));
        assertEquals("0.3", text(main, R.id.freeze_tv));
        assertEquals("0.5", text(main, R.id.uncheck_amount_tv));
        assertEquals(1250, CacheRegistry.getAccountCache().get().availableCash);
    }

    @Test
    public void withdrawingToWeChatPassesTheSmsCheckUsesTheRedPacketAndLowersTheBalance() throws Exception {
        Activity withdraw = openFromMine(ZHANG_SAN, R.id.go_withdraw_tv);
        waitFor(() -> texts(withdraw).contains("1.25元"));
        assertTrue(texts(withdraw).containsAll(List.of("0.01元", "0.3元", "1元", "5元")));
        assertEquals("*三（138****0001）", text(withdraw, R.id.real_name_tv));

        pickAmount(withdraw, "1元");
        // The red packet, ticked for this amount, counts in the total at once.
        waitFor(() -> "1.1元".equals(text(withdraw, R.id.total_amount_tv)));
        withdraw.findViewById(R.id.withdraw_to_wx_rb).performClick();
        waitFor(() -> "0.9元".equals(text(withdraw, R.id.real_amount_tv)));
        assertEquals("0.2元", text(withdraw, R.id.tax_tv));
        assertEquals("1.1元", text(withdraw, R.id.total_amount_tv));

        withdraw.findViewById(R.id.option_tv).performClick();
        Dialog ask = waitForDialog("安全验证");
        assertTrue(texts(ask.getWindow().getDecorView()).contains("为了你的账户安全，需要验证手机号：138****0001"));
        ask.getWindow().getDecorView().findViewById(R.id.confirm_tv).performClick();
        Dialog code = waitForDialog("验证码已发送至13800000001");
        typeCode(code.getWindow().getDecorView(), lastCode("13800000001"));

        Intent result = waitForStart(withdraw);
        assertEquals(WithdrawSuccessActivity_.class.getName(), result.getComponent().getClassName());
        Activity success = start(WithdrawSuccessActivity_.class, result);
        assertTrue(texts(success).containsAll(List.of("提现到微信", "提现申请已提交")));
        assertTrue(texts(success).contains("提现申请成功，预计1-3个工作日到账联系客服"));

        AccountArea.Account account = accounts.account(ZHANG_SAN);
        assertEquals(250, account.availableCash);
        assertTrue(account.redPackets.get(0).used);
        // The mine tab, shown again, has the lowered balance.
        ActivityController<? extends Activity> main = started.get(0);
        main.pause().resume();
        waitFor(() -> "0.25".equals(text(main.get(), R.id.balance_tv)));
    }

    @Test
    public void theAlipayFormOffersWithdrawingOnlyWhileAllItsFieldsAreFilled() throws Exception {
        Activity form = start(AlipayWithdrawActivity_.class, AlipayWithdrawActivity_.builder(driver.app())
                .amount(300L).redPacketId(0L).mobile("13800000001").get());
        View withdraw = form.findViewById(R.id.withdraw_tv);
        ((EditText) form.findViewById(R.id.auth_code_et)).setText("2468");
        ((EditText) form.findViewById(R.id.alipay_account_et)).setText("zhangsan@example.com");
        ((EditText) form.findViewById(R.id.alipay_name_et)).setText("张三");
        assertTrue(withdraw.isClickable());
        ((EditText) form.findViewById(R.id.alipay_name_et)).setText("");
        assertFalse(withdraw.isClickable());
    }

    @Test
    public void refusalsOfAWithdrawalShowAndAlipayTakesTheAccountsRealName() throws Exception {
        Activity withdraw = openFromMine(ZHANG_SAN, R.id.go_withdraw_tv);
        waitFor(() -> texts(withdraw).contains("1.25元"));

        // More than the balance: the notice, and nothing asked of the server.
        pickAmount(withdraw, "5元");
        withdraw.findViewById(R.id.option_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.error_rl).getVisibility());
        assertFalse(backend.log.contains("POST /v3/pikachu/totoro/accounts/withdraw/sms/check"));
        withdraw.findViewById(R.id.got_it_tv).performClick();

        // A wrong code is refused in the dialog, which stays for the next try.
        pickAmount(withdraw, "0.3元");
        withdraw.findViewById(R.id.option_tv).performClick();
        waitForDialog("安全验证").getWindow().getDecorView().findViewById(R.id.confirm_tv).performClick();
        Dialog code = waitForDialog("验证码已发送至13800000001");
        View codeView = code.getWindow().getDecorView();
        typeCode(codeView, "0000");
        waitFor(() -> texts(codeView).contains("验证码错误，请重新输入"));
        assertTrue(code.isShowing());

        typeCode(codeView, lastCode("13800000001"));
        Intent next = waitForStart(withdraw);
        assertEquals(AliWithdrawActivity_.class.getName(), next.getComponent().getClassName());
        Activity ali = start(AliWithdrawActivity_.class, next);
        assertTrue(texts(ali).contains("¥0.3"));

        // Another name than the account's real name is refused; the result page says why.
        ((EditText) ali.findViewById(R.id.account_et)).setText("zhangsan@example.com");
        ((EditText) ali.findViewById(R.id.name_et)).setText("张四");
        ali.findViewById(R.id.withdraw_tv).performClick();
        Activity failed = start(WithdrawSuccessActivity_.class, waitForStart(ali));
        assertTrue(texts(failed).containsAll(List.of("支付宝提现", "提现失败", "支付宝姓名与实名认证姓名不一致联系客服")));
        assertEquals(1250, accounts.account(ZHANG_SAN).availableCash);

        Activity ali2 = start(AliWithdrawActivity_.class, next);
        ((EditText) ali2.findViewById(R.id.account_et)).setText("zhangsan@example.com");
        ((EditText) ali2.findViewById(R.id.name_et)).setText("张三");
        ali2.findViewById(R.id.withdraw_tv).performClick();
        Activity done = start(WithdrawSuccessActivity_.class, waitForStart(ali2));
        assertTrue(texts(done).contains("提现申请已提交"));
        assertEquals(950, accounts.account(ZHANG_SAN).availableCash);
    }

    @Test
    public void aWeChatWithdrawalOfAnAccountNotFollowingTheOfficialAccountOpensItsQrCode() throws Exception {
        Activity withdraw = openFromMine(LI_SI, R.id.go_withdraw_tv);
        waitFor(() -> texts(withdraw).contains("0.8元"));

        pickAmount(withdraw, "0.3元");
        withdraw.findViewById(R.id.withdraw_to_wx_rb).performClick();
        ShadowLooper.idleMainLooper();
        withdraw.findViewById(R.id.option_tv).performClick();
        waitForDialog("安全验证").getWindow().getDecorView().findViewById(R.id.confirm_tv).performClick();
        typeCode(waitForDialog("验证码已发送至13800000002").getWindow().getDecorView(),
                lastCode("13800000002"));

        Intent next = waitForStart(withdraw);
        assertEquals(WxPublicNumActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(800, accounts.account(LI_SI).availableCash);
    }

    @Test
    public void recordsAndDetailsListTheWithdrawalsAndTheFilterNarrowsTheList() throws Exception {
        Activity withdraw = openFromMine(ZHANG_SAN, R.id.go_withdraw_tv);
        withdraw.findViewById(R.id.withdraw_history_tv).performClick();
        FragmentActivity records = start(PresentRecordActivity_.class, shadowOf(withdraw).getNextStartedActivity());
        // The week has no withdrawal; the month has the seeded one of 2元.
        waitFor(() -> backend.log.contains("POST /v3/pikachu/totoro/accounts/record"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(texts(records).contains("2元"));
        records.findViewById(R.id.one_rb).performClick();
        waitFor(() -> texts(records).contains("2元"));

        Activity main = started.get(0).get();
        mineView(main, R.id.record_profit_miv).performClick();
        FragmentActivity details = start(WithdrawDetailActivity_.class, shadowOf(main).getNextStartedActivity());
        waitFor(() -> texts(details).contains("连续签到第3天"));
        assertTrue(texts(details).containsAll(List.of("门店拍照：便利店货架", "提现到微信")));

        details.findViewById(R.id.title_right).performClick();
        Activity filter = start(WithdrawDetailFilterActivity_.class, shadowOf(details).getNextStartedActivity());
        waitFor(() -> texts(filter).contains("提现"));
        clickText(filter.getWindow().getDecorView(), "提现");
        filter.findViewById(R.id.confirm_tv).performClick();
        waitFor(() -> !texts(details).contains("连续签到第3天") && texts(details).contains("提现到微信"));
    }

    @Test
    public void reBindingWeChatWithoutAPhoneCompletesTheInfoWithACode() throws Exception {
        new WeChatApp().install();
        Activity setting = openFromMine(ZHAO_LIU, R.id.setting_miv);
        // A tap before the screen has the server's setting config does nothing.
        waitFor(() -> ReflectionHelpers.getField(setting, "settingConfig") != null);
        setting.findViewById(R.id.change_rl).performClick();
        Intent request = shadowOf(setting).getNextStartedActivity();
        if (request == null) {
            request = shadowOf(driver.app()).getNextStartedActivity();
        }
        start(WXEntryActivity.class, WeChatApp.answer(request, "wx-zhao-1"));
        Intent next = waitForStart(setting);
        assertEquals(CompleteUserInfoActivity_.class.getName(), next.getComponent().getClassName());
        Activity complete = start(CompleteUserInfoActivity_.class, next);

        ((EditText) complete.findViewById(R.id.phone_number_et)).setText("13900000004");
        complete.findViewById(R.id.auth_code_tv).performClick();
        waitFor(() -> lastCode("13900000004") != null);
        ((EditText) complete.findViewById(R.id.auth_code_et)).setText("1234");
        complete.findViewById(R.id.submit_tv).performClick();
        waitForDialog("验证码错误，请重新输入");

        ((EditText) complete.findViewById(R.id.auth_code_et)).setText(lastCode("13900000004"));
        int saved = AVObject.SAVED.size();
        complete.findViewById(R.id.submit_tv).performClick();
        Intent shown = waitForStart(complete);
        Activity host = start((Class<? extends Activity>) Class.forName(shown.getComponent().getClassName()), shown);
        assertTrue(texts(host).contains("提现申请已提交，预计1-3个工作日到账"));
        assertEquals("13900000004", accounts.account(ZHAO_LIU).mobile);
        // Re-binding passes no amount: the analytics of the answer must not fail on it.
        assertTrue(AVObject.SAVED.subList(saved, AVObject.SAVED.size()).stream().noneMatch(entry -> entry.getKey().equals("AppErrorLog")));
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
        ShadowLooper.idleMainLooper();
        String name = accounts.account(unionId).nickname;
        waitFor(() -> texts(main).contains(name));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the popups of the chain are not what the test looks at
        }
        if (viewId == 0) {
            return main;
        }
        mineView(main, viewId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** Taps the amount of the withdraw screen's grid, and lets the red packet's check follow. */
    private static void pickAmount(Activity withdraw, String amount) throws InterruptedException {
        View item = Screens.viewWithText(withdraw.findViewById(R.id.amount_rv), amount, true);
        assertNotNull("no amount " + amount, item);
        TextView total = withdraw.findViewById(R.id.total_amount_tv);
        String before = total.getText().toString();
        ((View) item.getParent()).performClick();
        // The amount's own answer is awaited before the red packet's check, 500 ms later, asks
        // again: two requests at once may be answered in either order, as on a phone.
        long end = System.currentTimeMillis() + 2000;
        while (before.equals(total.getText().toString()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The last code the SMS gateway sent to the mobile, or null. */
    private String lastCode(String mobile) {
        String code = null;
        for (String sent : new ArrayList<>(settings.sent)) {
            String[] parts = sent.split(" ");
            if (parts[1].equals(mobile)) {
                code = parts[2];
            }
        }
        return code;
    }

    /** The dialog that shows the text, once it shows. */
    private static Dialog waitForDialog(String text) throws InterruptedException {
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

    private static String text(Activity activity, int id) {
        texts(activity);
        return ((TextView) mineView(activity, id)).getText().toString();
    }

    /**
     * The next screen started. The main screen's popup chain can start its task popup
     * (TaskPopActivity_, for an account with tasks taken) after openFromMine has let the popups
     * go, when its answers come slowly; that popup is not the screen waited for.
     */
    private Intent waitForStart(Activity activity) throws InterruptedException {
        List<Intent> opened = new ArrayList<>();
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && !next.getComponent().getClassName().equals(TaskPopActivity_.class.getName())) {
                opened.add(next);
            }
            return !opened.isEmpty();
        });
        return opened.get(0);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Types a four-digit code into the dialog's code boxes, box by box, as a person does. */
    private static void typeCode(View root, String code) {
        ViewGroup boxes = (ViewGroup) root.findViewById(R.id.code_et);
        int[] ids = {R.id.one_edit, R.id.two_edit, R.id.three_edit, R.id.four_edit};
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.findViewById(ids[i])).setText("");
        }
        for (int i = 0; i < 4; i++) {
            ((EditText) boxes.findViewById(ids[i])).setText(code.substring(i, i + 1));
        }
        ShadowLooper.idleMainLooper();
    }

    private static void clickText(View root, String text) {
        View view = Screens.viewWithText(root, text, true);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Screens.tap(view);
        ShadowLooper.idleMainLooper();
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that show, the view drawn as the screen is (so that a pager's scroll runs). */
    private static List<String> texts(View root) {
        return Screens.texts(root);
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
