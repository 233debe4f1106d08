/*
 * Starts a local backend, points the app's API client at its base URL through a system property,
 * and drives Robolectric activities against it. Every activity opened through start is kept, so
 * that close can pause, stop and destroy each one before it resets the client, clears the property
 * and stops the backend. A test therefore builds one instance, logs in, opens screens, and calls
 * close last. The static helpers lay out a view tree, collect its texts, find views by text and
 * tap only enabled, clickable views. Replies arrive on other threads, so the waits poll with a
 * deadline and print the backend's request log when they fail.
 */
package com.fenterel.totoro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.backend.Backend;
import com.fenterel.totoro.data.net.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives screens for the square and team tests: the backend stand-in on loopback, a login, the
 * activities started as Android starts them, and what shows on them.
 */
class Screens {

    /**
     * Started in the constructor and stopped only at the end of close.
     */
    final Backend backend;
    /**
     * Gives the login, the device ids and the application context that the tests build their
     * intents from.
     */
    final AppDriver driver = new AppDriver(null);
    /**
     * Kept in start order, so that close can bring each one down.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The requests of the running test's backend, told when a wait fails. */
    private static List<String> requests = new ArrayList<>();

    /**
     * The property is set before the client is reset, so the reset happens with the backend's base
     * URL already in place.
     */
    Screens() throws Exception {
        backend = Backend.startAll();
        // Points the static log at this backend, so that the static waitFor, which has no
        // instance, can print the requests of the running test.
        requests = backend.log;
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl());
        ApiClient.resetClient();
    }

    /** Logs the seeded WeChat user in, as the app keeps a login, and starts a new session. */
    void logIn(String unionId) {
        driver.logIn(unionId);
        ApiClient.resetClient();
    }

    <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The activity the screen started last, as Android would start it. */
    <T extends Activity> T startNext(Activity from) throws Exception {
        // fail throws an AssertionError, so start is never reached with a null intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail(from.getClass().getSimpleName() + " started no screen");
        }
        return start(next);
    }

    /**
     * Runs in order: the activities first, then the posted work, and the backend last, so that
     * requests made while the screens close still find it running.
     */
    void close() {
        for (ActivityController<? extends Activity> controller : started) {
            try {
                // If one activity throws here, the exception is swallowed and the loop goes on, so
                // the rest still close and the backend still stops.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by its own code before
            }
        }
        ShadowLooper.idleMainLooper();
        ApiClient.resetClient();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        backend.stop();
    }

    /** The texts that show on the screen, laid out at the screen's size. */
    static List<String> texts(View root) {
        // Lays out first, so that the texts are collected from a tree that has been measured at
        // the screen's size.
        AppDriver.draw(root);
        List<String> out = new ArrayList<>();
        AppDriver.collectTexts(root, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text (the requests run on other threads). */
    static void waitForText(Activity activity, String text) throws InterruptedException {
        try {
            // Matches a substring, so a text shown inside a longer line also counts.
            waitFor(() -> texts(activity).stream().anyMatch(t -> t.contains(text)), "no text " + text);
        } catch (AssertionError e) {
            // Rethrows with what the screen shows at that moment and the latest toast, to show
            // what came instead.
            throw new AssertionError(e.getMessage() + "; " + activity.getClass().getSimpleName() + " shows " + texts(activity)
                    + ", toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        // The condition is checked before the deadline, so one that already holds returns at once.
        // With 20 ms rounds, the loop gives up after about 500 rounds, or ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail(what + "; requests: " + requests);
            }
            // Runs callbacks posted to the main thread by the request threads; the sleep gives
            // those threads time between checks.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Taps the view with the id on the screen (the first one shown). */
    static void click(Activity activity, int id) {
        // Lays the screen out before the view is looked up and tapped.
        texts(activity);
        tap(activity.findViewById(id));
        ShadowLooper.idleMainLooper();
    }

    /** A person's tap: a view that is off or takes no click does nothing. */
    static void tap(View view) {
        if (view.isEnabled() && view.isClickable()) {
            view.performClick();
        }
    }

    /** Waits for a toast and gives its text. */
    static String toast() throws InterruptedException {
        // Counts any toast since ShadowToast was last reset, so a test that resets in its setup
        // sees only its own.
        waitFor(() -> ShadowToast.getLatestToast() != null, "no toast");
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view with the id in the dialog that shows. */
    static void clickInDialog(int id) throws InterruptedException {
        // Both checks are needed, because a dismissed dialog stays the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "no dialog");
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(id));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view that shows the text in the dialog that shows. */
    static void clickInDialog(String text) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "no dialog");
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        texts(root);
        // Needs an exact match here, unlike the substring match that viewWithText uses by default.
        tap(viewWithText(root, text, true));
        ShadowLooper.idleMainLooper();
    }

    /** The row of the list that shows the text. */
    static View row(View list, String text) {
        View view = viewWithText(list, text);
        // Climbs until the view is a direct child of the list. If no view under the list holds the
        // text, view is null and this line throws.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first view under root that shows the text. */
    static View viewWithText(View root, String text) {
        return viewWithText(root, text, false);
    }

    /** The first view under root whose text is the text (exact) or holds it. */
    static View viewWithText(View root, String text, boolean exact) {
        // Searches depth first in child order and returns the first match, so of two rows that
        // both hold the text, the upper one wins.
        if (root instanceof TextView && (exact ? ((TextView) root).getText().toString().equals(text)
                : ((TextView) root).getText().toString().contains(text))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing under root matches.
        return null;
    }
}
