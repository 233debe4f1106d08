package com.fenterel.totoro;

import android.content.Intent;
import android.net.Uri;

import com.fenterel.backend.Backend;
import com.fenterel.totoro.data.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The README's start command (not a test of the suite): starts the app and follows the screens it
 * hands on to. Input, all optional, as system properties:
 * start.prefs (a file of default-preference entries, see AppDriver.putPrefs),
 * start.uri (data of the launcher intent, for a deep link),
 * start.screens (how many screens to follow, 5 by default),
 * start.out (the folder for the PNGs, target/screens by default).
 * The backend's stand-in (stubs/server) runs on loopback for the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File out = new File(System.getProperty("start.out", "target/screens"));
        // The backend's stand-in on loopback; the app reaches it through its base-URL setting.
        Backend backend = Backend.startAll();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        AppDriver driver = new AppDriver(out);
        System.out.println("Application: " + driver.app().getClass().getName());
        String prefs = System.getProperty("start.prefs");
        driver.putPrefs(prefs == null ? Collections.<String>emptyList()
                : Files.readAllLines(new File(prefs).toPath(), StandardCharsets.UTF_8));
        Intent intent = driver.launcherIntent();
        String uri = System.getProperty("start.uri");
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        int screens = Integer.parseInt(System.getProperty("start.screens", "5"));
        for (int i = 0; i < screens && intent != null; i++) {
            AppDriver.Screen screen = driver.show(intent);
            System.out.println("Screen: " + screen.activity.getClass().getName());
            for (String text : screen.texts) {
                System.out.println("  text: " + text);
            }
            System.out.println("  png: " + new File(out, screen.activity.getClass().getSimpleName() + ".png").getPath());
            System.out.println("  hands on to: " + (screen.next == null ? "nothing" : screen.next));
            // Only the app's own screens are followed; an intent for another app ends the start.
            intent = screen.next != null && screen.next.getComponent() != null
                    && driver.app().getPackageName().equals(screen.next.getComponent().getPackageName())
                    ? screen.next : null;
        }
    }
}
