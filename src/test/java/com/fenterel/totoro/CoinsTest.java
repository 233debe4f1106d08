package com.fenterel.totoro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenterel.backend.Backend;
import com.fenterel.totoro.activity.BalanceGrowthActivity_;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.area.CheckInCoinActivity_;
import com.fenterel.totoro.activity.ContentDetailFragmentActivity;
import com.fenterel.totoro.activity.DetailFragmentsActivity;
import com.fenterel.totoro.activity.area.content.ContentChannelActivity_;
import com.fenterel.totoro.activity.area.content.ContentWebViewActivity_;
import com.fenterel.totoro.activity.area.content.RewardDetailActivity_;
import com.fenterel.totoro.activity.mine.ExchangeMallActivity_;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.JumpBean;
import com.fenterel.totoro.data.net.model.ProfitOverview;
import com.fenterel.totoro.data.net.model.SignList;
import com.fenterel.totoro.data.net.model.request.SignBody;
import com.fenterel.totoro.ui.widget.CustomDialog;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.JumpHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coin jobs: the daily check-in with its treasure box, the coin ledger and the Duiba mall,
 * each from its screen against the backend's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /** Seeded: 860 coins, checked in on the three days before today. */
    private static final String ZHANG_SAN = "oZhangSan0001";

    private Backend backend;
    private AppDriver driver;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.startAll();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        driver = new AppDriver(null);
        driver.logIn(ZHANG_SAN);
        ApiClient.resetClient();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void checkInCreditsTheStreaksCoinsOnceADayAndTheTreasureOpensOnce() throws Exception {
        CheckInCoinActivity_ page = start(CheckInCoinActivity_.class);
        waitFor(() -> texts(page).contains("我的金币：860"));
        assertTrue(texts(page).containsAll(Arrays.asList("已连续签到3天", "今日签到+40", "明日签到+50")));
        // The grid: days 1 to 3 received, today, then days 5 to 7.
        assertEquals(Arrays.asList("第1天", "+10", "第2天", "+20", "第3天", "+30", "今天", "+40", "第5天", "+50",
                "第6天", "+60", "第7天", "+80"), texts(page.findViewById(R.id.check_in_rv)));

        page.findViewById(R.id.check_in_rl).performClick();
        waitFor(() -> texts(page).contains("已连续签到4天"));
        assertTrue(texts(page).contains("+40积分"));
        assertEquals(900, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);
        assertEquals(View.GONE, page.findViewById(R.id.check_in_rl).getVisibility());

        // A second check-in the same day is refused with its message.
        BaseResponse<SignList> again = RemoteDataApi.fetchSignList(new SignBody().setSign("1").setTreasure(""))
                .toBlocking().first();
        assertEquals("409", again.code);
        assertEquals("今天已经签到过了，明天再来吧", again.message);

        // The treasure opens once: its dialog shows the coins, then the box waits.
        page.findViewById(R.id.open_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("+30积分", "分享给好友")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.count_down_rl).getVisibility());
        assertEquals(930, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);
        BaseResponse<SignList> box = RemoteDataApi.fetchSignList(new SignBody().setSign("").setTreasure("1"))
                .toBlocking().first();
        assertEquals("宝箱还没到开启时间", box.message);
    }

    @Test
    public void aFirstCheckInStartsTheStreakWithTodayFirst() throws Exception {
        driver.logIn("oLiSi0002");
        ApiClient.resetClient();
        CheckInCoinActivity_ page = start(CheckInCoinActivity_.class);
        waitFor(() -> texts(page).contains("已连续签到0天"));
        assertEquals(Arrays.asList("今天", "+10", "第2天", "+20"), texts(page.findViewById(R.id.check_in_rv)).subList(0, 4));
        page.findViewById(R.id.check_in_rl).performClick();
        waitFor(() -> texts(page).contains("已连续签到1天"));
        assertTrue(texts(page).containsAll(Arrays.asList("+10积分", "明日签到+20")));
    }

    @Test
    public void theNewsScreenTurnedSidewaysShowsItsNewsAgain() throws Exception {
        CheckInCoinActivity_ page = start(CheckInCoinActivity_.class);
        page.findViewById(R.id.headline_news_tv).performClick();
        start(ContentDetailFragmentActivity.class, shadowOf(page).getNextStartedActivity());
        ActivityController<? extends Activity> news = started.get(started.size() - 1);
        waitFor(() -> texts(news.get()).contains("夏季出行高峰到来 铁路增开列车"));
        news.recreate();
        ShadowLooper.idleMainLooper();
        assertFalse(news.get().isFinishing());
        waitFor(() -> texts(news.get()).contains("夏季出行高峰到来 铁路增开列车"));
    }

    @Test
    public void readingAnArticleFromTheCheckInPageEarnsItsCoins() throws Exception {
        CheckInCoinActivity_ page = start(CheckInCoinActivity_.class);
        page.findViewById(R.id.headline_news_tv).performClick();
        Intent host = shadowOf(page).getNextStartedActivity();
        assertEquals(ContentDetailFragmentActivity.class.getName(), host.getComponent().getClassName());
        ContentDetailFragmentActivity news = start(ContentDetailFragmentActivity.class, host);
        waitFor(() -> texts(news).contains("夏季出行高峰到来 铁路增开列车"));
        assertTrue(texts(news).containsAll(Arrays.asList("快速赚钱", "推荐", "科技")));

        // The channel list picks the page to show.
        news.findViewById(R.id.common_title_right).performClick();
        Intent channels = shadowOf(news).getNextStartedActivity();
        ContentChannelActivity_ picker = start(ContentChannelActivity_.class, channels);
        ((RecyclerView) picker.findViewById(R.id.channel_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(news).receiveResult(channels, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> texts(news).contains("手机电池续航的五个小技巧"));
        news.findViewById(R.id.common_title_right).performClick();
        picker = start(ContentChannelActivity_.class, channels = shadowOf(news).getNextStartedActivity());
        ((RecyclerView) picker.findViewById(R.id.channel_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(news).receiveResult(channels, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> texts(news).contains("夏季出行高峰到来 铁路增开列车"));

        RecyclerView list = visibleList(news.findViewById(R.id.content_vp));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent read = shadowOf(news).getNextStartedActivity();
        assertEquals("http://news.example/a/1.html", read.getStringExtra("url"));
        ContentWebViewActivity_ article = start(ContentWebViewActivity_.class, read);
        WebView web = systemWebView(article.findViewById(R.id.content_detail_wv));
        waitFor(() -> "http://news.example/a/1.html".equals(shadowOf(web).getLastLoadedUrl()));
        waitFor(() -> backend.log.contains("POST /v3/pikachu/totoro/news/report"));

        // The reader swipes up the page; the read time runs out and the stand-in credits the coins.
        ShadowLooper.idleMainLooper();
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        waitFor(() -> backend.log.stream().filter(line -> line.endsWith("news/report")).count() == 2);
        waitFor(() -> texts(article).contains("阅读奖励+10积分"));
        assertEquals(870, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);

        // Read again, the article counts as read: no read time runs and no coins come.
        ContentWebViewActivity_ again = start(ContentWebViewActivity_.class, read);
        waitFor(() -> backend.log.stream().filter(line -> line.endsWith("news/report")).count() == 3);
        ShadowLooper.idleMainLooper();
        WebView readAgain = systemWebView(again.findViewById(R.id.content_detail_wv));
        readAgain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        readAgain.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertEquals(3, backend.log.stream().filter(line -> line.endsWith("news/report")).count());
        assertEquals(870, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);
    }

    @Test
    public void theContentPageOfAQuickEntryShowsTheHeadlineFeedAndTheMovieSite() throws Exception {
        CheckInCoinActivity_ from = start(CheckInCoinActivity_.class);
        JumpBean entry = new JumpBean();
        entry.type = JumpBean.AREA_TYPE;
        entry.value = "300";
        JumpHelper.jump(from, entry);
        DetailFragmentsActivity page = start(DetailFragmentsActivity.class, shadowOf(from).getNextStartedActivity());
        waitFor(() -> texts(page).contains("夏季出行高峰到来 铁路增开列车"));
        assertTrue(texts(page).containsAll(Arrays.asList("推荐", "科技", "财经")));
        assertTrue(backend.log.contains("GET /auth/access/device/"));

        ((ViewPager) page.findViewById(R.id.content_vp)).setCurrentItem(1);
        waitFor(() -> {
            WebView video = systemWebView(page.findViewById(R.id.video_wv));
            return video != null && "http://video.example/movies/index.html".equals(shadowOf(video).getLastLoadedUrl());
        });
    }

    @Test
    public void aNewsShareThatWeChatAnswersAsDoneIsRewardedOnce() throws Exception {
        new WeChatApp().install();
        ContentWebViewActivity_ article = start(ContentWebViewActivity_.class,
                ContentWebViewActivity_.intentBuilder(driver.app()).setUrl("http://news.example/a/1.html").get());
        waitFor(() -> backend.log.contains("POST /v3/pikachu/totoro/news/report"));

        start(WXEntryActivity.class, WeChatApp.answerShare(shareToWeChat(article, 5), false));
        ShadowLooper.idleMainLooper();
        assertEquals(860, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);

        start(WXEntryActivity.class, WeChatApp.answerShare(shareToWeChat(article, 5), true));
        waitFor(() -> texts(article).contains("分享成功，立即获得20积分奖励"));
        assertEquals(880, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);

        // The same article again: shared, no more coins.
        start(WXEntryActivity.class, WeChatApp.answerShare(shareToWeChat(article, 4), true));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(880, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);
    }

    @Test
    public void aPosterSharedThroughWeChatIsRewardedOnceADayACancelledOneIsNot() throws Exception {
        new WeChatApp().install();
        CheckInCoinActivity_ page = start(CheckInCoinActivity_.class);
        waitFor(() -> texts(page).contains("我的金币：860"));
        page.findViewById(R.id.open_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_option_tv).performClick();
        // The treasure's poster, drawn on the picture the server serves, is shared to Moments.
        start(WXEntryActivity.class, WeChatApp.answerShare(sharePoster(), true));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.log.contains("GET /files/poster.png"));
        assertEquals(910, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);

        // The ledger's poster: a cancelled share brings nothing, a done one its coins, once a day.
        RewardDetailActivity_ ledger = start(RewardDetailActivity_.class);
        waitFor(() -> texts(ledger).contains("910"));
        for (boolean done : new boolean[]{false, true, true}) {
            ShadowToast.reset();
            ledger.findViewById(R.id.share_tv).performClick();
            start(WXEntryActivity.class, WeChatApp.answerShare(sharePoster(), done));
            ShadowLooper.idleMainLooper();
        }
        waitFor(() -> "今天已经分享过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(930, RemoteDataApi.fetchAccountInfo(ZHANG_SAN).toBlocking().first().integral);
    }

    /** Taps WeChat Moments in the poster's share dialog once the poster is saved: the request WeChat gets. */
    private Intent sharePoster() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_wf_tv) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wf_tv).performClick();
        for (Intent next; (next = shadowOf(driver.app()).getNextStartedActivity()) != null; ) {
            if (WeChatApp.isShareRequest(next)) {
                return next;
            }
        }
        throw new AssertionError("no share request to WeChat");
    }

    /** Taps share on the article and WeChat in the share dialog, which shows the shares left: the request WeChat gets. */
    private Intent shareToWeChat(Activity article, int left) throws Exception {
        article.findViewById(R.id.share_iv).performClick();
        // The share dialog comes with the server's answer; the loading dialog may still be over it.
        Dialog[] shown = new Dialog[1];
        waitFor(() -> {
            for (Dialog each : ShadowDialog.getShownDialogs()) {
                if (each.isShowing() && each.findViewById(R.id.share_wxfriend_tv) != null) {
                    shown[0] = each;
                }
            }
            return shown[0] != null;
        });
        Dialog dialog = shown[0];
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("今日还可分享" + left + "次，每次最高得20积分"));
        dialog.findViewById(R.id.share_wxfriend_tv).performClick();
        for (Intent next; (next = shadowOf(driver.app()).getNextStartedActivity()) != null; ) {
            if (WeChatApp.isShareRequest(next)) {
                dialog.dismiss();
                return next;
            }
        }
        throw new AssertionError("no share request to WeChat");
    }

    @Test
    public void theMainScreenLeadsToTheCoinPagesAndTheMineTabChecksIn() throws Exception {
        driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
        MainActivity main = start(MainActivity.class);
        assertEquals(CheckInCoinActivity_.class, opened(main, R.id.signin_iv));

        EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.MINE);
        TextView coins = (TextView) main.findViewById(R.id.coin_tv);
        waitFor(() -> "860".equals(coins.getText().toString()));
        waitFor(() -> "今日签到可领40金币".equals(((TextView) main.findViewById(R.id.signin_gold_count)).getText().toString()));
        assertEquals(RewardDetailActivity_.class, opened(main, R.id.coin_tv));
        assertEquals(ExchangeMallActivity_.class, opened(main, R.id.exchange_tv));

        main.findViewById(R.id.signin_rl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!DetailFragmentsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        DetailFragmentsActivity earn = start(DetailFragmentsActivity.class, next);
        waitFor(() -> texts(earn).contains("已连续签到3天"));
        earn.findViewById(R.id.check_in_rl).performClick();
        waitFor(() -> texts(earn).contains("已连续签到4天"));
        assertTrue(texts(earn).contains("+40金币"));
    }

    /** Taps the view and gives the screen class it opens. */
    private static Class<?> opened(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            Class<?> type = Class.forName(next.getComponent().getClassName());
            if (type != BalanceGrowthActivity_.class && next.getComponent().getClassName().contains("Activity_")) {
                return type;
            }
        }
        return null;
    }

    @Test
    public void theLedgerShowsTheCoinsTheirLinesAndWhenTheyExpire() throws Exception {
        RemoteDataApi.fetchSignList(new SignBody().setSign("1").setTreasure("")).toBlocking().first();
        RewardDetailActivity_ page = start(RewardDetailActivity_.class);
        waitFor(() -> texts(page).contains("900"));
        waitFor(() -> page.findViewById(R.id.gold_tag_rl).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) page.findViewById(R.id.gold_tag_tv)).getText().toString().startsWith("你的金币将于"));

        // Income, newest first: the check-in just made, then the seeded lines.
        ViewPager pager = (ViewPager) page.findViewById(R.id.detail_content_vp);
        waitFor(() -> texts(pager).size() >= 4);
        List<String> income = texts(pager.getChildAt(0));
        assertEquals(Arrays.asList("签到奖励", "40积分"), Arrays.asList(income.get(0), income.get(2)));
        assertEquals("签到奖励", income.get(3));

        pager.setCurrentItem(1);
        waitFor(() -> texts(page).contains("兑吧商城兑换"));
    }

    @Test
    public void theMallLoadsTheDuibaLoginOfTheUser() throws Exception {
        ExchangeMallActivity_ page = start(ExchangeMallActivity_.class);
        WebView web = systemWebView(page.findViewById(R.id.web_view));
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "https://activity.m.duiba.com.cn/autoLogin/autologin?uid=100001&credits=860&timestamp="));
    }

    @Test
    public void aBalanceGrownSinceTheLastStartShowsTheGrowthPopup() throws Exception {
        // The last start saw 10.00 yuan of profit; the stand-in holds 13.00 now.
        ProfitOverview lastSeen = new ProfitOverview();
        lastSeen.totalProfit = 1000;
        AppPrefs.setBalanceInfo(lastSeen);
        driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
        MainActivity main = start(MainActivity.class);
        Intent[] popup = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null
                        && next.getComponent().getClassName().equals(BalanceGrowthActivity_.class.getName())) {
                    popup[0] = next;
                }
            }
            return popup[0] != null;
        });
        assertEquals(1300, AppPrefs.getBalanceInfo().totalProfit);

        BalanceGrowthActivity_ shown = start(BalanceGrowthActivity_.class, popup[0]);
        assertTrue(texts(shown).contains("当前余额：3.0元"));
        shown.findViewById(R.id.balance_growth_close).performClick();
        assertTrue(shown.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(driver.app(), type));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The news list of the page that shows. */
    private static RecyclerView visibleList(View view) {
        if (view instanceof RecyclerView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = visibleList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The system WebView that shows the page of an X5 WebView (X5's core is not on the device). */
    private static WebView systemWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that show under the view, laid out at the screen's size. */
    private static List<String> texts(View view) {
        View root = view.getRootView();
        AppDriver.draw(root);
        List<String> out = new ArrayList<>();
        AppDriver.collectTexts(view, out);
        return out;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there within 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
