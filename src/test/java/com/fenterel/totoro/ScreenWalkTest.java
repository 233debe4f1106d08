package com.fenterel.totoro;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenterel.totoro.activity.AppIntroActivity;
import com.fenterel.totoro.activity.DetailFragmentsActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.agent.TasksListActivity_;
import com.fenterel.totoro.activity.area.CheckInCoinActivity_;
import com.fenterel.totoro.activity.mine.SettingActivity_;
import com.fenterel.totoro.activity.mine.WithdrawActivity_;
import com.fenterel.totoro.activity.square.HotTopicListActivity_;
import com.fenterel.totoro.activity.square.ReportActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a person reaches by touch from the start, on a phone of 360 by 740 dp: the intro's
 * login, the main screen's four tabs, a screen each way in from them, and a post's share sheet and
 * the report it opens. On each, every control and text the code uses shows with a size, within
 * the screen, and a tap at its middle reaches it (the taps of the walk go through the window as a
 * finger's do).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    private static final String ZHANG_SAN = "oZhangSan0001";

    private Screens screens;

    @Before
    public void setUp() throws Exception {
        screens = new Screens();
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void eachWayInFromTheStartShowsItsControlsOnTheScreenAndTakesTheirTouches() throws Exception {
        screens.driver.putPrefs(Collections.singletonList("user_agreement:boolean=true"));
        shadowOf(screens.driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity intro = screens.startNext(screens.start(screens.driver.launcherIntent()));
        assertEquals(AppIntroActivity.class, intro.getClass());
        shows(intro);
        touch(intro, R.id.login_rl, 1);

        screens.logIn(ZHANG_SAN);
        screens.driver.setDevice("861234567890123", "3c:5a:b4:12:34:56");
        MainActivity main = screens.startNext(screens.start(screens.driver.launcherIntent()));
        Screens.waitForText(main, "拍照任务");
        shows(main);
        opens(main, R.id.classify_name_tv, 1, TasksListActivity_.class);
        opens(main, R.id.signin_iv, 1, CheckInCoinActivity_.class);
        opens(main, R.id.home_indicator_tv, 3, DetailFragmentsActivity.class);
        for (int tab : new int[]{R.id.invite_rb, R.id.discovery_rb, R.id.mine_rb}) {
            touch(main, tab, 1);
            shows(main);
        }
        opens(main, R.id.setting_miv, 1, SettingActivity_.class);
        opens(main, R.id.go_withdraw_tv, 1, WithdrawActivity_.class);
        touch(main, R.id.invite_rb, 1);
        Screens.waitForText(main, "热门话题");
        opens(main, R.id.topic_more_tv, 1, HotTopicListActivity_.class);

        // A post's option button opens its share sheet, whose report opens the report screen.
        touch(main, R.id.post_operation_iv, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        View dialog = sheet.getWindow().getDecorView();
        int width = main.getResources().getDisplayMetrics().widthPixels;
        dialog.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(main.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, width, dialog.getMeasuredHeight());
        noFaults("the share sheet", dialog);
        tap(dialog, R.id.report_tv, 1);
        shows(screens.start(next(main, ReportActivity_.class)));
    }

    /** Taps the control and asserts the screen it opens shows its controls as it should. */
    private void opens(Activity from, int id, int nth, Class<? extends Activity> screen) throws Exception {
        touch(from, id, nth);
        shows(screens.start(next(from, screen)));
    }

    /** The screen that the tap started, which must be the one expected. */
    private Intent next(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(screens.driver.app()).getNextStartedActivity();
        }
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A finger's tap on the n-th shown view with the id, which must reach it. */
    private void touch(Activity activity, int id, int nth) throws InterruptedException {
        settle();
        Screens.texts(activity);
        tap(activity.getWindow().getDecorView(), id, nth);
    }

    private void tap(View root, int id, int nth) throws InterruptedException {
        List<View> found = new ArrayList<>();
        Layouts.shown(root, id, found);
        if (found.size() < nth) {
            fail(Layouts.name(root) + " shows no " + nth + ". " + root.getResources().getResourceEntryName(id));
        }
        View view = found.get(nth - 1);
        // A view inside a row that takes the tap is tapped through the row.
        View target = view;
        while (!Layouts.takesTouch(target) && target.getParent() instanceof View && target != root) {
            target = (View) target.getParent();
        }
        View taker = Layouts.touched(root, view);
        assertTrue(Layouts.name(view) + " is not reached by a touch (" + Layouts.name(taker) + " takes it)", taker == target);
        Layouts.tap(view);
        settle();
    }

    /** The screen, once what it loads has come, has no control or text out of place. */
    private void shows(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Laid out twice: views that the first pass adds (a pager's new page) get their place.
        for (int pass = 0; pass < 2; pass++) {
            settle();
            AppDriver.draw(root);
        }
        noFaults(activity.getClass().getSimpleName(), root);
    }

    private static void noFaults(String screen, View root) {
        StringBuilder views = new StringBuilder();
        List<String> faults = Layouts.faults(root, views);
        if (!faults.isEmpty()) {
            fail(screen + ": " + faults + "\n" + views);
        }
    }

    /** What the screen set going (answers of the server, pages sliding) comes to rest. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
