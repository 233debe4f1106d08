/*
 * Checks the splash screen's hand-off. On a fresh install the launcher intent's splash screen
 * hands on to the intro, and once the preference app_intro_version holds the installed version
 * code, the same launch hands on to the main screen. The driver is made with no PNG folder.
 */
package com.fenterel.totoro;

import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.AppInfo;
import com.fenterel.totoro.activity.AppIntroActivity;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashHandsOnToIntroOnAFreshInstallAndToMainOnceTheIntroWasShown() throws Exception {
        AppDriver driver = new AppDriver(null);
        assertEquals(TotoroApplication.class, driver.app().getClass());

        AppDriver.Screen fresh = driver.show(driver.launcherIntent());
        assertEquals(SplashActivity.class, fresh.activity.getClass());
        assertEquals(AppIntroActivity.class.getName(), fresh.next.getComponent().getClassName());

        // The entry must carry the current version code: version code 42 gives
        // "app_intro_version=42", and any other value shows the intro again.
        driver.putPrefs(Collections.singletonList("app_intro_version="
                + AppInfo.getVersionCode(AppContext.get())));
        AppDriver.Screen again = driver.show(driver.launcherIntent());
        assertEquals(MainActivity.class.getName(), again.next.getComponent().getClassName());
    }
}
