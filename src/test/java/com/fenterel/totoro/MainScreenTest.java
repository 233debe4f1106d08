/*
 * Tests the main screen under Robolectric against a backend started fresh for each test, whose
 * base URL reaches ApiClient through a system property. Each test seeds a device and an account
 * through AppDriver, then opens screens through start, which records every controller so tearDown
 * can close them before the backend stops. Answers from the backend arrive on other threads, so
 * every check that depends on them runs inside waitFor, which idles the main looper until the
 * condition holds or ten seconds pass. The text helpers measure and lay out a view tree at the
 * display size before reading its visible TextViews, so rows and pages that only exist after
 * layout can be read.
 */
package com.fenterel.totoro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenterel.backend.Backend;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.PermissionRequestActivity_;
import com.fenterel.totoro.activity.agent.TaskPopActivity_;
import com.fenterel.totoro.data.net.ApiClient;
import com.fenterel.totoro.data.net.model.CacheTask;
import com.fenterel.totoro.fragment.main.DiscoveryFragment_;
import com.fenterel.totoro.fragment.main.HomeNewFragment_;
import com.fenterel.totoro.fragment.main.MineNewFragment_;
import com.fenterel.totoro.fragment.main.SquareFragment_;
import com.fenterel.totoro.fragment.main.TabFragment;
import com.fenterel.totoro.utils.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The main screen: a logged-in start from the splash reaches MainActivity, whose TabFragment holds
 * the four pages filled from the backend's stand-in; the bottom bar and SwitchFragmentEvent switch
 * them. Without a device id the permission screen opens instead, and an account with popups on
 * the server gets the first popup of the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Seeded in account.json: followed, withdrawn before, no popups. */
    private static final String ZHANG_SAN = "oZhangSan0001";
    /**
     * Seeded in account.json; home.json gives the account two tasks taken and not handed in, and an
     * activity popup.
     */
    private static final String ZHAO_LIU = "oZhaoLiu0004";
    /**
     * Device id handed to AppDriver.setDevice; the permission test passes null in its place to
     * take the other branch of MainActivity.
     */
    private static final String IMEI = "861234567890123";
    /**
     * The first test checks that AppPrefs ends up holding exactly this value.
     */
    private static final String MAC = "3c:5a:b4:12:34:56";

    private Backend backend;
    private AppDriver driver;
    /**
     * Every controller that start built, in start order; tearDown walks it so no activity outlives
     * its test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Started before the property is set, because baseUrl is only read from the running
        // backend.
        backend = Backend.startAll();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        // A fresh process has no session yet; Robolectric keeps the client's from the last test.
        ApiClient.resetClient();
        driver = new AppDriver(null);
    }

    @After
    public void tearDown() {
        // Robolectric keeps static state (the default EventBus, the client) between tests, so the
        // screens are closed as the system would close them.
        for (ActivityController<? extends Activity> controller : started) {
            // Follows the usual close order, pause before stop before destroy.
            controller.pause().stop().destroy();
        }
        // Runs what the destroy callbacks posted while the client and the backend are still up.
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        // Cleared so nothing run later reads the address of this test's stopped backend.
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    @Test
    public void loggedInStartReachesMainWithTheFourTabsAndTheStandInsTasks() throws Exception {
        driver.setDevice(IMEI, MAC);
        driver.logIn(ZHANG_SAN);

        // show(...).next is the intent the launcher screen moved on to; with a session and a
        // device id it must name MainActivity.
        Intent next = driver.show(driver.launcherIntent()).next;
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);

        TabFragment tabs = tabFragment(main);
        assertNotNull("MainActivity holds the TabFragment", tabs);
        // One radio button per page of the pager.
        assertEquals(4, bottomBar(tabs).getChildCount());
        assertTrue(bottomButton(tabs, R.id.home_rb).isChecked());
        // The home button is checked and the pager sits on its first page before any click.
        assertEquals(0, pager(tabs).getCurrentItem());

        // The home tab lists the open tasks that the stand-in holds, in its order: scrolled
        // through, the list shows their titles (the full and the ended task are not open).
        RecyclerView list = (RecyclerView) tabs.getView().findViewById(R.id.home_hfrv);
        // Waits for the first load of the list before the header and the rows are read.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The header's categories come from a request of their own, which may be answered later.
        waitFor(() -> texts(main).contains("拍照任务"));
        // taskTitles scrolls row by row, so this compares every bound title in adapter order, not
        // only the rows that fit on the screen.
        assertEquals(Arrays.asList("门店拍照：便利店货架", "填写问卷：出行习惯", "图片打标签"),
                taskTitles(main, list));

        // The emulator check read the Wi-Fi MAC through the native library and kept it.
        assertEquals(MAC, AppPrefs.getMacAddress());
    }

    @Test
    public void bottomButtonsAndSwitchEventsShowTheMatchingPage() throws Exception {
        driver.setDevice(IMEI, MAC);
        driver.logIn(ZHANG_SAN);
        final MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));
        final TabFragment tabs = tabFragment(main);

        // Parallel arrays indexed by i: a click on buttons[i] must leave the pager on pages[i]
        // showing pageTypes[i]; the order ends on home, so every page is reached from a different
        // page.
        int[] buttons = {R.id.invite_rb, R.id.discovery_rb, R.id.mine_rb, R.id.home_rb};
        int[] pages = {1, 2, 3, 0};
        Class<?>[] pageTypes = {SquareFragment_.class, DiscoveryFragment_.class, MineNewFragment_.class,
                HomeNewFragment_.class};
        for (int i = 0; i < buttons.length; i++) {
            bottomButton(tabs, buttons[i]).performClick();
            // Without settle the pager may still be scrolling and the scroll check below would
            // read a midway value.
            settle(main);
            assertEquals(pages[i], pager(tabs).getCurrentItem());
            assertEquals(pageTypes[i], shownPage(tabs).getClass());
            // With no page margin and a pager 1080 pixels wide, page 2 has left 2160 and the
            // pager's scrollX must read 2160 too.
            assertEquals("the pager has scrolled to the page", shownPage(tabs).getView().getLeft(),
                    pager(tabs).getScrollX());
        }

        // The square shows its hot topics, the discovery page the configured page, the mine page
        // the account, each from the stand-in.
        EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.INVITE);
        // The event reaches TabFragment through the default EventBus; settle gives the switch and
        // its scroll time to finish.
        settle(main);
        assertEquals(SquareFragment_.class, shownPage(tabs).getClass());
        assertTrue(bottomButton(tabs, R.id.invite_rb).isChecked());
        waitFor(() -> texts(shownPage(tabs).getView()).contains("我的第一笔提现"));

        EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.DISCOVERY);
        settle(main);
        assertEquals(DiscoveryFragment_.class, shownPage(tabs).getClass());
        assertTrue(bottomButton(tabs, R.id.discovery_rb).isChecked());
        final WebView web = (WebView) shownPage(tabs).getView().findViewById(R.id.discovery_wv);
        // Reads the URL through the WebView's shadow, since nothing is rendered; the page address
        // comes from the backend's configuration.
        waitFor(() -> "http://discover.example/index.html".equals(shadowOf(web).getLastLoadedUrl()));

        EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.MINE);
        settle(main);
        assertEquals(MineNewFragment_.class, shownPage(tabs).getClass());
        assertTrue(bottomButton(tabs, R.id.mine_rb).isChecked());
        waitFor(() -> texts(shownPage(tabs).getView()).contains("张三"));

        // MAKE_MONEY is the event that leads back to the home page.
        EventBus.getDefault().post(TabFragment.SwitchFragmentEvent.MAKE_MONEY);
        settle(main);
        assertEquals(HomeNewFragment_.class, shownPage(tabs).getClass());
        assertTrue(bottomButton(tabs, R.id.home_rb).isChecked());
    }

    @Test
    public void withoutADeviceIdThePermissionScreenOpensInstead() throws Exception {
        // A null device id makes MainActivity leave at once for the permission screen.
        driver.setDevice(null, MAC);
        driver.logIn(ZHANG_SAN);

        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionRequestActivity_.class.getName(), next.getComponent().getClassName());
        // MainActivity finishes itself, so it is not left under the permission screen.
        assertTrue(main.isFinishing());
        // tabFragment returns null here because the fragment was never attached.
        assertNull("no tabs without a device id", tabFragment(main));
    }

    @Test
    public void anAccountWithPopupsOnTheServerGetsTheFirstOfTheChain() throws Exception {
        driver.setDevice(IMEI, MAC);
        driver.logIn(ZHAO_LIU);
        MainActivity main = start(MainActivity.class, new Intent(driver.app(), MainActivity.class));

        // The chain: agreement, app update, then the tasks taken and not handed in, which the
        // stand-in holds for this account. That popup ends the chain: the activity popup after it
        // is not even asked for.
        List<Intent> opened = new ArrayList<>();
        // Each pass drains every intent recorded so far, because getNextStartedActivity hands each
        // one out only once; intents without a component are kept but do not end the wait.
        waitFor(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                opened.add(next);
            }
            return opened.stream().anyMatch(intent -> intent.getComponent() != null);
        });
        // The first explicit intent of the chain is the popup this account must get.
        Intent popup = opened.stream().filter(intent -> intent.getComponent() != null).findFirst().get();
        assertEquals(TaskPopActivity_.class.getName(), popup.getComponent().getClassName());
        CacheTask cacheTask = (CacheTask) popup.getSerializableExtra("cacheTask");
        // Two tasks, matching the two the backend holds as taken and not handed in for this
        // account.
        assertEquals(2, cacheTask.getCount());
        assertEquals("门店拍照：便利店货架", cacheTask.getArray().get(0).getTitle());
        // A delta of 0.0 asks for the exact amount.
        assertEquals(5.0, cacheTask.getArray().get(0).getAmount(), 0.0);
        assertEquals("填写问卷：出行习惯", cacheTask.getArray().get(1).getTitle());
        // Runs anything still posted, so a request for the activity popup would already be in the
        // log if the chain had gone on.
        ShadowLooper.idleMainLooper();
        assertFalse(backend.log.contains("POST /v3/pikachu/totoro/common/active/first/page"));
        // The activity popup's layout stays hidden because its data was never asked for.
        assertEquals(View.GONE, main.findViewById(R.id.active_rl).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, as a launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs what the lifecycle callbacks posted, so the first requests are on their way before
        // the caller checks anything.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static TabFragment tabFragment(FragmentActivity activity) {
        // Returns null when the activity never attached the fragment, which the permission test
        // relies on.
        return (TabFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_tab_fragment);
    }

    private static RadioGroup bottomBar(TabFragment tabs) {
        return (RadioGroup) tabs.getView().findViewById(R.id.bottom_rg);
    }

    private static RadioButton bottomButton(TabFragment tabs, int id) {
        return (RadioButton) bottomBar(tabs).findViewById(id);
    }

    private static ViewPager pager(TabFragment tabs) {
        return (ViewPager) tabs.getView().findViewById(R.id.fragmentViewpager);
    }

    /** The page the pager shows: the fragment its adapter gives for the current item. */
    private static Fragment shownPage(TabFragment tabs) {
        ViewPager pager = pager(tabs);
        // The adapter is asked for the item at the current position and the result is cast, so
        // this only holds while the pager's adapter hands out fragments.
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /** The titles of the task rows, read as a person scrolls the list from top to bottom. */
    private static List<String> taskTitles(Activity activity, RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Walks positions until one has no view holder after scrolling to it; with three rows,
        // positions 0 to 2 give holders and position 3 ends the loop.
        for (int position = 0; ; position++) {
            list.scrollToPosition(position);
            // Lays the screen out after the scroll, so the holder for this position is bound
            // before it is looked up.
            texts(activity);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return titles;
            }
            TextView title = (TextView) holder.itemView.findViewById(R.id.task_title_tv);
            // Rows without a title view, such as a header, add nothing.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
    }

    /** The texts that show on the screen, laid out at the screen's size. */
    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        // Measures exactly at the display size, as the window would, so the list lays out as many
        // rows as fit there.
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped with their whole subtree, so hidden text is never
        // counted.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses count as well; views with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lets a second pass and draws the screen, so the pager's scroll to a page has ended. */
    private static void settle(Activity activity) {
        // Advances the paused main looper's clock one second and runs what falls due in it, which
        // covers the pager's scroll animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // Lays the decor view out first, so the bitmap below gets a non-zero width and height;
        // createBitmap throws on zero.
        texts(root);
        // Drawing runs the draw pass that ends the pager's scroll at the target page.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Lets the main looper run until the condition holds; the requests run on other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline ten seconds from now; the condition is checked before each idle, so a condition
        // already true returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("the screen did not get there within 10 s");
            }
            ShadowLooper.idleMainLooper();
            // Sleeps between passes so the request threads can deliver their answers to the
            // looper.
            Thread.sleep(20);
        }
    }
}
