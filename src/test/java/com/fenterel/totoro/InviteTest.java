/*
 * Drives the invite screens from end to end under Robolectric, against a local Backend that each
 * test starts for itself. Each test logs an account in through AppDriver, opens screens with the
 * start helper, and then follows them through the intents they put on their shadows' queues.
 * waitFor polls while requests finish on other threads. setUp points ApiClient at the backend
 * through a system property and rebuilds the client. tearDown destroys every started screen,
 * drains the main looper, resets the client and only then stops the backend, so no screen outlives
 * the server it talks to. Results are read from laid-out texts, toasts, dialogs, AppPrefs and the
 * backend's request log.
 */
package com.fenterel.totoro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.backend.AccountArea;
import com.fenterel.backend.Backend;
import com.fenterel.totoro.activity.agent.JudgeDetailActivity_;
import com.fenterel.totoro.activity.invite.FullScreenImageActivity_;
import com.fenterel.totoro.activity.invite.InvitePosterActivity;
import com.fenterel.totoro.activity.invite.InvitePosterActivity_;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.WebActivity;
import com.fenterel.totoro.activity.invite.InviteCodeActivity_;
import com.fenterel.totoro.activity.invite.ProtegeActivity_;
import com.fenterel.totoro.activity.mine.RecruitActivity_;
import com.fenterel.totoro.activity.mine.InviteFriendActivity_;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.ui.widget.StatusDialog;
import com.fenterel.totoro.utils.JumpHelper;
import com.fenterel.totoro.utils.QrCodeUtils;
import com.fenterel.totoro.utils.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invites: the apprentices a master has and the income they bring (RecruitActivity_,
 * ProtegeActivity_), the invite code that makes a master, the invite posters and the new-user red
 * packet, each from the backend's stand-in. Drawn with the real graphics, as the posters' pixels
 * are checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {

    /** Seeded: uid 100001, no master, one apprentice (李四) who brought 3.6 yuan. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /** Seeded: uid 100002, master 100001. */
    private static final String LI_SI = "oLiSi0002";
    /** Seeded: uid 100004, no master, no apprentices, counts as a new user. */
    private static final String ZHAO_LIU = "oZhaoLiu0004";

    /**
     * Created fresh in every setUp and stopped in tearDown; its log holds the requests the app
     * made as method-and-path lines, which several tests search.
     */
    private Backend backend;
    private AppDriver driver;
    /**
     * Every controller that start builds is added here in start order and never removed during a
     * test, so tearDown can close each screen.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.startAll();
        // The property has to be set before resetClient, so that the rebuilt client aims at this
        // test's backend and not at one left over from an earlier test.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        ApiClient.resetClient();
        driver = new AppDriver(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) {
            // The screens are closed first, while the backend still answers any request they make
            // on the way down.
            controller.pause().stop().destroy();
        }
        // Runs whatever the closing screens posted, so none of it runs after the client has been
        // reset.
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        // Cleared so that the next test's setUp sets the address of its own backend.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void recruitShowsTheApprenticesAndTheirIncomeAndListsThem() throws Exception {
        logIn(ZHANG_SAN);
        Activity recruit = start(new Intent(driver.app(), RecruitActivity_.class));

        // The apprentice count arrives over the network, so the test polls for it; the income and
        // the recommended tasks come with the same load and can then be checked at once.
        waitFor(() -> texts(recruit).contains("1人"));
        assertTrue(texts(recruit).toString(), texts(recruit).contains("3.6元"));
        assertTrue("the recommended tasks", texts(recruit).contains("门店拍照：便利店货架"));

        // The click starts the next screen at once, so its intent can be read from the shadow
        // without waiting.
        recruit.findViewById(R.id.number_apprentice_tv).performClick();
        // getNextStartedActivity takes the intent off the queue, so a second call returns the
        // screen started after it, or null.
        Intent next = shadowOf(recruit).getNextStartedActivity();
        assertEquals(ProtegeActivity_.class.getName(), next.getComponent().getClassName());
        Activity proteges = start(next);
        waitFor(() -> texts(proteges).contains("李四"));
        assertTrue(texts(proteges).contains("¥3.6"));

        // The title's right text opens the reward rules the server named.
        TextView rules = (TextView) proteges.findViewById(R.id.common_title_right);
        assertEquals("奖励说明", rules.getText().toString());
        rules.performClick();
        Intent web = shadowOf(proteges).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The rules page's address travels in the extras, so the printed form of the extras is
        // searched for it instead of reading a named key.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("http://invite.example/reward.html"));
    }

    @Test
    public void anInviteCodeMakesTheAccountAnApprenticeOfItsMaster() throws Exception {
        // ZHAO_LIU has no master and no apprentices, so a master's code can still be accepted for
        // this account.
        logIn(ZHAO_LIU);
        Activity invite = start(new Intent(driver.app(), InviteCodeActivity_.class));
        ((EditText) invite.findViewById(R.id.code_et)).setText("100001");
        invite.findViewById(R.id.submit_code_tv).performClick();
        // The code screen finishes itself only after the server has accepted the code, so waiting
        // for isFinishing also waits for that answer.
        waitFor(invite::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The master now counts two apprentices; the new one has brought nothing yet.
        logIn(ZHANG_SAN);
        // Logging in again switches the account that the rebuilt client sends, so this recruit
        // screen loads the master's own figures.
        Activity recruit = start(new Intent(driver.app(), RecruitActivity_.class));
        waitFor(() -> texts(recruit).contains("2人"));
        // The income figure leads to the same apprentice list that the count opened in the first
        // test.
        recruit.findViewById(R.id.benefits_offered_by_apprentices_tv).performClick();
        Activity proteges = start(shadowOf(recruit).getNextStartedActivity());
        waitFor(() -> texts(proteges).contains("赵六"));
        assertTrue(texts(proteges).contains("¥0"));
    }

    @Test
    public void theMineTabAsksForTheMasterAndKeepsIt() throws Exception {
        driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
        logIn(LI_SI);
        Activity main = start(new Intent(driver.app(), MainActivity.class));
        main.findViewById(R.id.mine_rb).performClick();
        // Opening the mine tab fetches the master in the background and keeps it in AppPrefs; the
        // preference stays null until the request returns, so the test polls it.
        waitFor(() -> AppPrefs.getKeyMasterId() != null);
        assertEquals("100001", AppPrefs.getKeyMasterId());

        // With a master the invite code can't be given again, on the mine tab and on the recruit screen.
        main.findViewById(R.id.code_miv).performClick();
        // The refusal toast is posted rather than shown at once, so the looper has to run before
        // the check.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("你已经绑定过师傅了"));
        Activity recruit = start(new Intent(driver.app(), RecruitActivity_.class));
        waitFor(() -> texts(recruit).contains("0人"));
        // Clears the toasts shown so far, so the next check can only pass on a toast from the
        // recruit screen and not on the one the mine tab showed.
        ShadowToast.reset();
        recruit.findViewById(R.id.invite_code_activity_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("你已经绑定过师傅了"));
    }

    @Test
    public void inviteFriendsListsTheTasksToShareWithTheirRewards() throws Exception {
        logIn(ZHANG_SAN);
        Activity invite = start(new Intent(driver.app(), InviteFriendActivity_.class));
        waitFor(() -> texts(invite).contains("填写问卷：出行习惯"));
        List<String> shown = texts(invite);
        assertTrue(shown.toString(), shown.contains("1.5元"));
        assertTrue(shown.contains("15金币"));
        assertTrue(shown.contains("门店拍照：便利店货架"));
        assertTrue(shown.contains("奖励：1元 + 10积分"));
    }

    @Test
    public void aNewUserAnswersTheQuestionsAndGetsTheAlipayRedPacketOnce() throws Exception {
        logIn(ZHAO_LIU);
        // jump opens the page that the server's entry value leads to; for this value that is the
        // question page.
        Activity question = jump("210");
        waitFor(() -> texts(question).contains("邀请好友要填写谁的邀请码？"));

        // A wrong answer is caught on the page: the error shows and nothing is sent.
        answer(question, 0, "我的");
        // Answers go by question position; one wrong answer out of the two is enough for the page
        // to refuse the whole form.
        answer(question, 1, "徒弟");
        submitView(question).performClick();
        assertTrue(texts(question).contains("回答错误，请重新选择"));
        // Null means no screen was started, so the wrong answers never left the page.
        assertEquals(null, shadowOf(question).getNextStartedActivity());

        // Right answers without a kept Alipay account ask for one.
        answer(question, 1, "师傅");
        // Only the wrong answer is typed again; the first one keeps the text given above.
        submitView(question).performClick();
        // This user has no Alipay account kept yet, so the right answers open the account page
        // instead of sending the request.
        Activity alipay = start(shadowOf(question).getNextStartedActivity());
        waitFor(() -> texts(alipay).contains("领取红包"));

        // An empty account is refused by the server with its message.
        alipay.findViewById(R.id.submit_tv).performClick();
        // The refusal comes from the server and not from the page, so the test waits for the
        // server's toast instead of checking at once.
        waitFor(() -> "请填写支付宝账号".equals(ShadowToast.getTextOfLatestToast()));

        ((TextView) alipay.findViewById(R.id.ailpay_account_et)).setText("zhaoliu@example.com");
        alipay.findViewById(R.id.submit_tv).performClick();
        // peek leaves the intent on the queue, so the getNextStartedActivity call below still
        // returns it.
        waitFor(() -> shadowOf(alipay).peekNextStartedActivity() != null);
        // The account is kept in preferences only after the server has accepted it, and it decides
        // the path that the questions take the second time.
        assertEquals("zhaoliu@example.com", AppPrefs.getAlipayAccount());
        Activity success = start(shadowOf(alipay).getNextStartedActivity());
        assertTrue(texts(success).contains("红包已发放到你的支付宝账号，请注意查收"));

        // With the account kept, the questions send the packet at once, and it is given only once.
        Activity again = jump("210");
        waitFor(() -> texts(again).contains("邀请好友要填写谁的邀请码？"));
        answer(again, 0, "我的");
        answer(again, 1, "师傅");
        submitView(again).performClick();
        waitFor(() -> "你已经领取过新人红包了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anOldUserIsRefusedTheNewUserRedPacket() throws Exception {
        logIn(ZHANG_SAN);
        // For this value the jump opens the account page directly, with no questions first.
        Activity alipay = jump("211");
        ((TextView) alipay.findViewById(R.id.ailpay_account_et)).setText("zhangsan@example.com");
        alipay.findViewById(R.id.submit_tv).performClick();
        waitFor(() -> "新人红包仅限新用户领取".equals(ShadowToast.getTextOfLatestToast()));
        // An empty string shows that the refused account was not kept.
        assertEquals("", AppPrefs.getAlipayAccount());
    }

    @Test
    public void theShareRedPacketIsActivatedForAnAlipayAccountThenGoesStraightToSharing() throws Exception {
        logIn(ZHANG_SAN);
        // A bare FragmentActivity serves only as the screen that JumpHelper starts from.
        Activity home = start(new Intent(driver.app(), FragmentActivity.class));
        JumpBean bean = new JumpBean();
        bean.type = 2;
        bean.value = "213";
        JumpHelper.jump(home, bean);
        // Here the entry's page is polled for with peek and then taken off the queue, unlike the
        // jump helper, which reads it at once.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Activity getRed = start(shadowOf(home).getNextStartedActivity());

        // An empty account is refused with the server's message; the page stays.
        getRed.findViewById(R.id.get_red_tv).performClick();
        waitFor(() -> "请填写支付宝账号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!getRed.isFinishing());

        ((EditText) getRed.findViewById(R.id.alipay_et)).setText("zhangsan@example.com");
        getRed.findViewById(R.id.get_red_tv).performClick();
        // Activation finishes this page and starts the sharing page, whose intent is then read
        // from the finished page's shadow.
        waitFor(getRed::isFinishing);
        Activity shareRed = start(shadowOf(getRed).getNextStartedActivity());
        // No share yet: the bonus is nothing.
        waitFor(() -> texts(shareRed).contains("0元"));

        // Activated once, the entry opens the sharing page at once.
        JumpHelper.jump(home, bean);
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The second jump with the same bean lands straight on the sharing page, without the
        // account page in between.
        Activity again = start(shadowOf(home).getNextStartedActivity());
        assertTrue(texts(again).contains("分享奖励"));
    }

    /** Logs the user in as the app keeps a login, which its requests then carry. */
    private void logIn(String unionId) {
        driver.logIn(unionId);
        // Without this reset the client would keep sending the account logged in before, which
        // matters whenever a test switches users partway through.
        ApiClient.resetClient();
    }

    @Test
    public void theCountdownPosterCarriesTheInviteLinkAndASharedPosterIsRewarded() throws Exception {
        logIn(ZHANG_SAN);
        // Installed before any share is tapped; the share requests below are recognised and
        // answered through it.
        new WeChatApp().install();
        Activity countDown = jump("212");
        View open = countDown.findViewById(R.id.click_ib);
        // The button only gets its listener once the page has loaded, so the test waits for that
        // before it clicks.
        waitFor(open::hasOnClickListeners);
        open.performClick();
        Intent next = shadowOf(countDown).getNextStartedActivity();
        Activity shareAndGet = start(next);
        // The page is a fragment in the content container, and its arguments carry the address
        // that the QR code is drawn from.
        Fragment page = ((FragmentActivity) shareAndGet).getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("the QR code drawn on the poster", "http://invite.example/join?uid=100001",
                page.getArguments().getString("qrCodeUrl"));

        ((EditText) shareAndGet.findViewById(R.id.alipay_et)).setText("zhangsan@example.com");
        shareAndGet.findViewById(R.id.share_and_get_ib).performClick();
        List<Intent> sent = new ArrayList<>();
        // The share may pass through several started screens; each poll drains the app's queue
        // into sent, so an intent taken in one round is not lost when the condition is checked
        // again.
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(driver.app()).getNextStartedActivity()) != null; ) {
                sent.add(intent);
            }
            return sent.stream().anyMatch(WeChatApp::isShareRequest);
        });
        Intent request = sent.stream().filter(WeChatApp::isShareRequest).findFirst().get();

        // WeChat says it was shared: the server rewards the share and the page says so.
        start(WeChatApp.answerShare(request, true));
        // getShownDialogs lists the dialogs shown during the test, so the first StatusDialog among
        // them is the share's result.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof StatusDialog));
        Dialog result = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof StatusDialog).findFirst().get();
        TextView title = (TextView) result.findViewById(R.id.title_tv);
        assertEquals(shareAndGet.getString(R.string.task_status_success_title), title.getText().toString());
        // The request log proves that the reward request reached the server, not only that the
        // page reported success.
        assertTrue(backend.log.contains("POST /v3/pikachu/totoro/common/alipay/share/redpackage"));
    }

    @Test
    public void thePostersCarryTheAvatarAndTheInviteLinkAndASharedPosterIsRewardedOnce() throws Exception {
        AccountArea accounts = backend.area(AccountArea.class);
        // This logIn also hands the app the account's user info from the backend, which supplies
        // the avatar that the poster draws.
        driver.logIn(ZHANG_SAN, accounts.userInfo(accounts.account(ZHANG_SAN)));
        // Reset as in the logIn helper, so the requests carry this login.
        ApiClient.resetClient();
        new WeChatApp().install();
        InvitePosterActivity poster = (InvitePosterActivity) start(new Intent(driver.app(), InvitePosterActivity_.class));
        // The progress bar goes away once the poster has been drawn and saved, so getCurrentPoster
        // is read only after that.
        waitFor(() -> poster.findViewById(R.id.loading_pb).getVisibility() == View.GONE);

        // The poster drawn on the seed's picture: the WeChat avatar the server serves at the
        // template's place, and a QR code of the account's invite link.
        Bitmap drawn = BitmapFactory.decodeFile(poster.getCurrentPoster().getPath());
        // The avatar point lies an eighth of the width across, and down by 5% of the height plus
        // 7.5% of the width; on a 1000 by 1600 poster that is pixel (125, 155).
        int avatar = drawn.getPixel((int) (drawn.getWidth() * 0.125f), (int) (drawn.getHeight() * 0.05f + drawn.getWidth() * 0.075f));
        // Each of the two channels may differ from its expected value by less than 24, which
        // allows for resampling; on failure the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(avatar), Math.abs(Color.blue(avatar) - 0xab) < 24 && Math.abs(Color.red(avatar) - 0x2e) < 24);
        assertTrue(backend.log.contains("GET /files/avatar.png"));
        // The QR code is the first template's (at 0.3, 0.55, 0.4 wide), with the app's logo over
        // its middle fifth: outside the logo it is the app's code of the account's invite link.
        Bitmap code = QrCodeUtils.encodeQrCode("http://invite.example/join?uid=100001", Color.BLACK, Color.WHITE);
        // One code pixel covers scale poster pixels; for a 1000 pixel wide poster and a 400 pixel
        // code, scale is 0.4 × 1000 / 400 = 1.0.
        float scale = drawn.getWidth() * 0.4f / code.getWidth();
        int wrong = 0;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Samples the centre of each code pixel's square on the poster, so the edges
                // between dark and light modules do not blur the comparison.
                int pixel = drawn.getPixel((int) (drawn.getWidth() * 0.3f + (x + 0.5f) * scale), (int) (drawn.getHeight() * 0.55f + (y + 0.5f) * scale));
                // The logo zone reaches a tenth of the code's size plus one pixel from the centre
                // on both axes, which is the middle fifth with a pixel of margin; for a 400 pixel
                // code that means under 41 pixels either way from (200, 200).
                boolean logo = Math.abs(x - code.getWidth() / 2f) < code.getWidth() / 10f + 1 && Math.abs(y - code.getHeight() / 2f) < code.getHeight() / 10f + 1;
                // A green channel below 128 counts as dark on the poster, and a point is wrong
                // when that disagrees with the code being black at the same place.
                if (!logo && (Color.green(pixel) < 128) != (code.getPixel(x, y) == Color.BLACK)) {
                    wrong++;
                }
            }
        }
        // Up to one percent of the code's pixels may differ, which is 1600 for a 400 by 400 code.
        assertTrue(wrong + " points unlike the invite link's code", wrong <= code.getWidth() * code.getHeight() / 100);

        // 分享到朋友圈: WeChat says it was shared, and the server gives the share's coins once a day.
        for (String shown : new String[]{"分享成功", "今天已经分享过了"}) {
            poster.findViewById(R.id.share_space_tv).performClick();
            // The share goes out through the app's context, so its intent is read from the app's
            // shadow and not from the poster screen's.
            Intent request = shadowOf(driver.app()).getNextStartedActivity();
            assertTrue(String.valueOf(request), WeChatApp.isShareRequest(request));
            start(WeChatApp.answerShare(request, true));
            waitFor(() -> shown.equals(ShadowToast.getTextOfLatestToast()));
        }
        // The integral is read straight from the backend's account store after both shares, not
        // from the app.
        assertEquals(880, accounts.account(ZHANG_SAN).integral);
    }

    @Test
    public void aReviewTasksInvitePageOpensItsPostersFullScreenAndACancelledShareIsNotRewarded() throws Exception {
        AccountArea accounts = backend.area(AccountArea.class);
        driver.logIn(ZHANG_SAN, accounts.userInfo(accounts.account(ZHANG_SAN)));
        ApiClient.resetClient();
        new WeChatApp().install();
        // The invite page is reached through the share button on task 302's detail.
        Activity detail = start(JudgeDetailActivity_.createIntentBuilder(driver.app()).withId(302).get());
        detail.findViewById(R.id.share_task_tv).performClick();
        Activity invite = start(shadowOf(detail).getNextStartedActivity());
        waitFor(() -> texts(invite).contains("邀请好友一起赚钱，每位好友最高奖励5元"));
        ViewGroup flow = (ViewGroup) invite.findViewById(R.id.cover_flow_view);
        // The cover flow holds four posters once they have loaded.
        waitFor(() -> flow.getChildCount() == 4);

        // The invite popup over the page goes with a tap; a tap on the poster on top then opens
        // the posters full screen.
        View pop = invite.findViewById(R.id.pop_rl);
        waitFor(() -> pop.getVisibility() == View.VISIBLE);
        pop.performClick();
        // Called for its layout: the flow gets its real place and size before the touch is aimed
        // at its centre.
        texts(invite);
        int[] at = new int[2];
        flow.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at the flow's centre, dispatched from the root so that
            // whichever view is on top takes the tap; times and meta state are zero.
            flow.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + flow.getWidth() / 2f, at[1] + flow.getHeight() / 2f, 0));
        }
        Activity full = start(shadowOf(invite).getNextStartedActivity());
        // Compared as classes, so only that exact screen class passes.
        assertEquals(FullScreenImageActivity_.class, full.getClass());

        // 分享 offers the share dialog; WeChat says the person went back without sharing.
        full.findViewById(R.id.share_iv).performClick();
        // The share dialog is the latest one shown, and its share_wf_tv entry sends the share
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wf_tv).performClick();
        Intent request = shadowOf(driver.app()).getNextStartedActivity();
        assertTrue(String.valueOf(request), WeChatApp.isShareRequest(request));
        // false answers the share as not made, the way WeChat does when the person goes back.
        start(WeChatApp.answerShare(request, false));
        // Neither the share's success request nor a change to the integral follows a cancelled
        // share.
        assertTrue(!backend.log.contains("POST /v3/pikachu/totoro/news/share/success"));
        assertEquals(860, accounts.account(ZHANG_SAN).integral);
    }

    /** What a home entry of the server's data opens (JumpHelper 2/value) from a screen: its page, shown. */
    private Activity jump(String value) {
        // Each jump gets a fresh host screen, so the intent read after it belongs to that jump
        // alone.
        Activity home = start(new Intent(driver.app(), FragmentActivity.class));
        JumpBean bean = new JumpBean();
        bean.type = 2;
        bean.value = value;
        JumpHelper.jump(home, bean);
        // This relies on JumpHelper starting the page before returning for these values; the share
        // red packet test waits instead.
        return start(shadowOf(home).getNextStartedActivity());
    }

    /** Types the answer into the question's field, as a person does with the field focused. */
    private static void answer(Activity activity, int index, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.questions_rv);
        // Question index 0 sits at adapter position 1; the row must already be bound, or the
        // holder lookup returns null.
        EditText field = (EditText) list.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.text_desc_edit);
        field.requestFocus();
        field.setText(text);
    }

    private static View submitView(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.questions_rv);
        // The submit row is taken at the adapter's item count plus one, and its whole item view
        // takes the click.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() + 1).itemView;
    }

    // ------------------------------------------------------------------ helpers

    private Activity start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) classOf(intent);
        // setup takes the screen through create, start and resume and makes it visible; the looper
        // then runs posted work, so the returned screen has handled its first tasks.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A class that cannot be loaded becomes an IllegalStateException, which fails the
            // test.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that show on the screen, laid out at the screen's size. */
    static List<String> texts(Activity activity) {
        return AppDriver.laidOutTexts(activity.getWindow().getDecorView());
    }

    /** Lets the main looper run until the condition holds; the requests run on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Uses the wall clock, because the background requests run in real time and not on the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        // The condition is tried first, so a condition that already holds returns without running
        // the looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("the screen did not get there within 10 s");
            }
            // Runs the callbacks that finished requests posted; the short sleep gives the request
            // threads time, so roughly 500 rounds fit in the limit.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
