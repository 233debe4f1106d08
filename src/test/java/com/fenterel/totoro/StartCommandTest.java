package com.fenterel.totoro;

import com.fenterel.backend.Backend;
import com.fenterel.totoro.activity.square.SquareDetailActivity_;
import com.fenterel.totoro.data.net.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The start command's steps on the logged-in main screen: what the screen shows after them, and
 * a step that reaches the N-th item of a list.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommandTest {

    private Backend backend;
    private AppDriver driver;
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startAll();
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
    public void theMineTabSwitchedToIsShownAfterTheStep() throws Exception {
        AppDriver.Screen main = mainScreenAfter("MainActivity:click:mine_rb");
        assertFalse("before the step the home tab shows", main.texts.contains("收益记录"));
        assertNotNull("the screen stays, so it is shown again", main.after);
        assertTrue(main.after.texts.contains("收益记录"));
        assertTrue(main.after.texts.contains("张三"));
        assertFalse("the home tab no longer shows", main.after.texts.contains("任务大厅"));
    }

    @Test
    public void aStepReachesTheSecondItemOfAList() throws Exception {
        AppDriver.Screen main = mainScreenAfter("MainActivity:click:invite_rb; MainActivity:click:groups_title_tv#2");
        assertEquals(SquareDetailActivity_.class.getName(), main.next.getComponent().getClassName());
        assertEquals("the second circle of the seed", 2L, main.next.getSerializableExtra("sid"));
    }

    /** The main screen on which the steps were taken. */
    private AppDriver.Screen mainScreenAfter(String steps) throws Exception {
        run = new AppRun(driver, driver.launcherIntent()).grantPermissions(true).waitMillis(3000)
                .steps(AppRun.Step.parse(steps));
        for (int i = 0; i < 6; i++) {
            AppDriver.Screen screen = run.next();
            if (screen == null) {
                break;
            }
            if (!screen.done.isEmpty() && screen.done.get(screen.done.size() - 1).startsWith("MainActivity:")) {
                assertTrue("every step taken: " + run.stepsLeft(), run.stepsLeft().isEmpty());
                return screen;
            }
        }
        fail("the steps were not taken: " + run.stepsLeft());
        return null;
    }
}
