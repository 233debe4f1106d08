/*
 * Starts the app under Robolectric against the local backend on loopback, follows the screens it
 * hands on to, and prints each one. It reads optional system properties, prepares the AppDriver
 * from them, and builds an AppRun that produces one AppDriver.Screen per next() call. After the
 * loop it prints what left the app: the backend's request log and credits, the LeanCloud saves,
 * and the Getui alias. The backend must be running and its URL put in the base-URL property before
 * the driver and run touch the app. The start never asserts anything; its output is the printout
 * and the PNGs.
 */
package com.fenterel.totoro;

import android.content.Intent;
import android.net.Uri;

import com.fenterel.backend.AccountArea;
import com.fenterel.backend.Backend;
import com.fenterel.backend.OutsideArea;
import com.fenterel.totoro.data.net.ApiClient;
import com.qiyukf.unicorn.api.Unicorn;

import com.avos.avoscloud.AVObject;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The README's start command (not a test of the suite): starts the app and follows the screens it
 * hands on to. Input, all optional, as system properties:
 * start.prefs (a file of default-preference entries, see AppDriver.putPrefs),
 * start.uri (data of the launcher intent, for a deep link),
 * start.login (the union id of a seeded account: logs it in as the app keeps a login, with the
 * WeChat user info that its login answers),
 * start.imei and start.mac (the device's IMEI and Wi-Fi MAC, as a phone has them),
 * start.screens (how many screens to follow, 5 by default),
 * start.out (the folder for the PNGs, target/screens by default),
 * start.do (what a person does on the screens, see AppRun.Step),
 * start.grant (true: the person allows the permissions the app asks for),
 * start.wx (WeChat is installed and answers the app's login request with this code),
 * start.share (ok or cancel: WeChat is installed and answers the app's share requests so),
 * start.location (LAT,LNG: the device's GPS position),
 * start.pick (FILE[,FILE...]: what the person picks or takes when the app asks a picker or camera,
 *     or records with its own microphone or camcorder),
 * start.push (a file of Getui push messages, one JSON payload a line, delivered on the second screen),
 * start.contacts (NAME:NUMBER[,NAME:NUMBER...]: the contacts on the device),
 * start.install (PACKAGE[:SECONDS]: the person installs what the app hands to the installer, and uses it),
 * start.wait (seconds to wait for a screen that does nothing more, 5 by default).
 * The backend's stand-in (stubs/server) runs on loopback for the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without start.out the PNGs go to target/screens, relative to the working directory.
        File out = new File(System.getProperty("start.out", "target/screens"));
        // The backend's stand-in on loopback; the app reaches it through its base-URL setting.
        Backend backend = Backend.startAll();
        // Every later network call of the app reads this property, so it is set before the driver
        // is made and before anything of the app runs.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        AppDriver driver = new AppDriver(out);
        System.out.println("Application: " + driver.app().getClass().getName());
        String prefs = System.getProperty("start.prefs");
        // Each line of the file is one preference entry for putPrefs; without start.prefs an empty
        // list is still passed.
        driver.putPrefs(prefs == null ? Collections.<String>emptyList()
                : Files.readAllLines(new File(prefs).toPath(), StandardCharsets.UTF_8));
        // Either value may be null when its property is not given; the driver gets both as they
        // are.
        driver.setDevice(System.getProperty("start.imei"), System.getProperty("start.mac"));
        String location = System.getProperty("start.location");
        if (location != null) {
            // "31.2,121.5" gives latitude 31.2 and longitude 121.5; a value without a comma throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            String[] latLng = location.split(",");
            driver.setLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()));
        }
        String contacts = System.getProperty("start.contacts");
        if (contacts != null) {
            driver.setContacts(list(contacts));
        }
        String login = System.getProperty("start.login");
        if (login != null) {
            AccountArea accounts = backend.area(AccountArea.class);
            // An unseeded union id still logs in, with null user info; account(login) is looked up
            // twice, once for the null check and once for userInfo.
            driver.logIn(login, accounts.account(login) == null ? null : accounts.userInfo(accounts.account(login)));
        }
        Intent intent = driver.launcherIntent();
        String uri = System.getProperty("start.uri");
        if (uri != null) {
            intent.setData(Uri.parse(uri));
        }
        // The screen count only caps the loop; run.next() returning null ends it earlier.
        int screens = Integer.parseInt(System.getProperty("start.screens", "5"));
        String push = System.getProperty("start.push");
        // Only the app's own screens are followed; an intent for another app that no input
        // answers (permission request, WeChat) ends the start.
        AppRun run = new AppRun(driver, intent)
                .steps(AppRun.Step.parse(System.getProperty("start.do")))
                .grantPermissions(Boolean.parseBoolean(System.getProperty("start.grant", "false")))
                .weChat(System.getProperty("start.wx"))
                .weChatShare(System.getProperty("start.share"))
                .picks(list(System.getProperty("start.pick")))
                .install(System.getProperty("start.install"))
                .pushes(push == null ? Collections.<String>emptyList() : nonEmpty(Files.readAllLines(new File(push).toPath(), StandardCharsets.UTF_8)))
                .waitMillis(Long.parseLong(System.getProperty("start.wait", "5")) * 1000);
        AppDriver.Screen screen;
        String lastChat = null;
        // The condition both counts and fetches: screen is assigned only while i is below the cap,
        // so no extra screen is produced after the last one.
        for (int i = 0; i < screens && (screen = run.next()) != null; i++) {
            System.out.println("Screen: " + screen.activity.getClass().getName());
            print(screen, "  ");
            for (String done : screen.done) {
                System.out.println("  done: " + done);
            }
            // after is a second view of the same screen, taken once the start.do steps were
            // applied to it.
            if (screen.after != null) {
                System.out.println("  after the steps:");
                print(screen.after, "    ");
            }
            for (String toast : screen.toasts) {
                System.out.println("  toast: " + toast);
            }
            for (String notification : screen.notifications) {
                System.out.println("  notification " + notification);
            }
            // The Qiyu request stays the same across screens until another is made, so it is
            // printed only when it differs from the last one printed.
            String chat = Unicorn.lastServiceRequest();
            if (chat != null && !chat.equals(lastChat)) {
                System.out.println("  Qiyu chat opened: " + chat);
                lastChat = chat;
            }
            for (Intent started : screen.started) {
                // Identity comparison: the intent the screen hands on to is printed below, so only
                // the other starts are listed here.
                if (started != screen.next) {
                    System.out.println("  also starts: " + started);
                }
            }
            // A screen that hands on to nothing may still return to an earlier screen; that case
            // names it.
            System.out.println("  hands on to: " + (screen.next != null ? screen.next
                    : screen.back != null ? "nothing, back to " + screen.back : "nothing"));
        }
        // Steps whose screen never came up within the followed screens are listed here.
        for (AppRun.Step step : run.stepsLeft()) {
            System.out.println("Step not taken: " + step);
        }
        // What went out of the app: the requests and reports the backend's stand-in received (and
        // the rewards of apps tried it credited), what was saved to LeanCloud, and the alias the
        // app bound at Getui.
        for (Object request : backend.log.toArray()) {
            System.out.println("Server received: " + request);
        }
        for (Map.Entry<String, Map<String, Long>> credited : backend.area(OutsideArea.class).credited.entrySet()) {
            System.out.println("Server credited: " + credited.getKey() + " " + credited.getValue());
        }
        for (Map.Entry<String, Map<String, Object>> saved : AVObject.SAVED) {
            System.out.println("LeanCloud saved: " + saved.getKey() + " " + saved.getValue());
        }
        // PushManager keeps the bound alias in a field named alias, read here by reflection; null
        // means no alias was bound.
        Object alias = ReflectionHelpers.getField(PushManager.getInstance(), "alias");
        if (alias != null) {
            System.out.println("Getui alias: " + alias);
        }
    }

    /** What a screen shows: its texts, its dialog's, the URLs its web pages load, its PNG. */
    private static void print(AppDriver.Screen screen, String indent) {
        for (String text : screen.texts) {
            System.out.println(indent + "text: " + text);
        }
        for (String text : screen.dialog) {
            System.out.println(indent + "dialog: " + text);
        }
        for (String marker : screen.markers) {
            System.out.println(indent + "marker: " + marker);
        }
        for (String url : screen.web) {
            System.out.println(indent + "web: " + url);
        }
        System.out.println(indent + "png: " + (screen.png == null ? "none" : screen.png.getPath()));
    }

    /**
     * A null property gives an empty list, and "a, ,b" gives [a, b].
     */
    private static List<String> list(String commaSeparated) {
        return commaSeparated == null ? Collections.<String>emptyList() : nonEmpty(Arrays.asList(commaSeparated.split(",")));
    }

    /**
     * Trims every entry and keeps only the non-blank ones, in their input order.
     */
    private static List<String> nonEmpty(List<String> entries) {
        List<String> kept = new ArrayList<>();
        for (String entry : entries) {
            if (!entry.trim().isEmpty()) {
                kept.add(entry.trim());
            }
        }
        return kept;
    }
}
