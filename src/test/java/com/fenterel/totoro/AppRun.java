package com.fenterel.totoro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app for the start command the way Android keeps its activities: a back stack of live
 * activities with the top one resumed. What the top one starts comes on top (created only when it
 * is on top, as Android does); what finishes goes, and its result goes to the activity that started
 * it for a result when that one comes back on top. Between screens a person acts on the top screen
 * (the steps given), answers the app's permission requests (when asked to grant them), and the
 * WeChat app answers the app's login request (when it is given a code).
 */
public class AppRun {

    /**
     * One thing a person does on a named screen: {@code Screen:click:view_id},
     * {@code Screen:scroll:view_id} (one view height down), {@code Screen:refresh:view_id} (pulls a
     * pull-to-refresh list down), {@code Screen:text:view_id=value},
     * {@code Screen:back}, {@code Screen:notification:N} (taps the N-th notification the app posted
     * in the run), {@code Screen:wait:SECONDS}, or what the screen's web page does: {@code Screen:js:name.method(arg,...)}
     * calls the JavaScript interface the screen added under name. Screen is the activity's simple
     * or full class name; view_id an id name of the app's resources, looked up in the dialog over
     * the screen and in the screen (list items included); {@code view_id#N} is the N-th one shown.
     */
    public static class Step {
        public final String screen;
        public final String action;
        public final String target;
        public final String value;

        Step(String screen, String action, String target, String value) {
            this.screen = screen;
            this.action = action;
            this.target = target;
            this.value = value;
        }

        /** Steps separated by ';' or line breaks; empty entries and '#' comments are skipped. */
        public static List<Step> parse(String text) {
            List<Step> steps = new ArrayList<>();
            if (text == null) {
                return steps;
            }
            for (String part : text.split("[;\\n]")) {
                String entry = part.trim();
                if (entry.isEmpty() || entry.startsWith("#")) {
                    continue;
                }
                String[] bits = entry.split(":", 3);
                if (bits.length < 2) {
                    throw new IllegalArgumentException("a step is Screen:action[:view_id[=value]], not " + entry);
                }
                String target = bits.length > 2 ? bits[2].trim() : null;
                String value = null;
                if (target != null && target.indexOf('=') >= 0 && !"js".equals(bits[1].trim())) {
                    value = target.substring(target.indexOf('=') + 1);
                    target = target.substring(0, target.indexOf('=')).trim();
                }
                steps.add(new Step(bits[0].trim(), bits[1].trim(), target, value));
            }
            return steps;
        }

        boolean isFor(Activity activity) {
            return screen.equals(activity.getClass().getSimpleName()) || screen.equals(activity.getClass().getName());
        }

        @Override
        public String toString() {
            return screen + ":" + action + (target == null ? "" : ":" + target) + (value == null ? "" : "=" + value);
        }
    }

    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** One activity of the back stack; its controller is null until it first comes on top. */
    private static class Entry {
        final Intent intent;
        final Entry caller;
        final int requestCode;
        ActivityController<? extends Activity> controller;
        boolean stopped;
        /** Results of activities it started for a result, delivered when it comes back on top. */
        final List<Object[]> results = new ArrayList<>();

        Entry(Intent intent, Entry caller, int requestCode) {
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final AppDriver driver;
    private final Application app;
    /** The back stack, top first. */
    private final Deque<Entry> stack = new ArrayDeque<>();
    private final List<Step> steps = new ArrayList<>();
    private final Map<String, Integer> visits = new HashMap<>();
    private boolean grant;
    private String weChatCode;
    private String shareAnswer;
    private final Deque<String> picks = new ArrayDeque<>();
    private final List<String> pushes = new ArrayList<>();
    private String install;
    private long waitMillis = 5000;
    private int toastsSeen;
    private int screensShown;
    /** The page (URL or data) each web view has finished loading. */
    private final Map<WebView, Object> pagesLoaded = new HashMap<>();
    /** The notifications the app posted, in order, for the steps that tap one. */
    private final List<Notification> notifications = new ArrayList<>();
    private boolean ended;
    /** The screen that was on top when another one was put over it; it pauses when that one comes. */
    private Entry leaving;
    /** Finished screens that go once the screen they started has come on top. */
    private final List<Entry> gone = new ArrayList<>();

    /** A run that launches the intent (the launcher's) as its first screen. */
    public AppRun(AppDriver driver, Intent launch) {
        this.driver = driver;
        this.app = driver.app();
        stack.push(new Entry(launch, null, -1));
    }

    /** What a person does on the screens, in order. */
    public AppRun steps(List<Step> steps) {
        this.steps.addAll(steps);
        return this;
    }

    /** Whether the person allows the permissions the app asks for (else the run ends at the request). */
    public AppRun grantPermissions(boolean grant) {
        this.grant = grant;
        return this;
    }

    /**
     * WeChat is installed, and answers the app's login requests with this code (null: WeChat is
     * not installed).
     */
    public AppRun weChat(String code) {
        this.weChatCode = code;
        if (code != null) {
            new WeChatApp().install();
        }
        return this;
    }

    /**
     * WeChat is installed, and answers the app's share requests: "ok" (shared) or "cancel" (null:
     * a share request is not answered).
     */
    public AppRun weChatShare(String answer) {
        this.shareAnswer = answer;
        if (answer != null) {
            new WeChatApp().install();
        }
        return this;
    }

    /**
     * The files a person picks or takes, in order, when the app asks the system's picker, camera,
     * video camera or sound recorder for one (a request with no file left is cancelled), or
     * records with the app's own recorder (the microphone hears the file's sound).
     */
    public AppRun picks(List<String> files) {
        this.picks.addAll(files);
        // What the microphone hears and the camcorder records when the app records itself is
        // taken the same way.
        AppDriver.setMicrophone(picks::poll);
        AppDriver.setCamera(picks::poll);
        if (!files.isEmpty()) {
            // The person allowed the app the microphone and camera in the system's settings (it
            // never asks).
            shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
            // The device has the system's picker, camera and sound recorder to answer them.
            ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.PickActivity");
            ShadowPackageManager packages = shadowOf(app.getPackageManager());
            packages.addActivityIfNotPresent(picker);
            for (String action : PICKERS) {
                IntentFilter filter = new IntentFilter(action);
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                filter.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    filter.addDataType("*/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new IllegalStateException(e);
                }
                packages.addIntentFilterForActivity(picker, filter);
                packages.addIntentFilterForActivity(picker, new IntentFilter(action));
            }
        }
        return this;
    }

    /**
     * Push messages (JSON payloads) that Getui delivers while the first screen after the
     * launcher's that stays is shown.
     */
    public AppRun pushes(List<String> payloads) {
        this.pushes.addAll(payloads);
        return this;
    }

    /**
     * The person installs the package that the app hands to the system's installer as PACKAGE,
     * opens it, uses it for SECONDS (10 by default) and comes back ({@code PACKAGE[:SECONDS]}).
     */
    public AppRun install(String spec) {
        this.install = spec;
        return this;
    }

    /** How long a screen that does nothing more is waited for before the run ends. */
    public AppRun waitMillis(long millis) {
        this.waitMillis = millis;
        return this;
    }

    /** The steps that no screen has taken (yet). */
    public List<Step> stepsLeft() {
        return steps;
    }

    /** The next screen on top, or null when the run has ended. */
    public AppDriver.Screen next() throws Exception {
        if (ended || stack.isEmpty()) {
            return null;
        }
        Entry top = stack.peek();
        if (top.controller == null || top.stopped) {
            bringOnTop();
        }
        return report(top);
    }

    /** Closes every screen still open, as the system does when the app's process ends. */
    public void close() {
        for (Entry entry : stack) {
            if (entry.controller != null) {
                if (!entry.stopped) {
                    entry.controller.pause().stop();
                }
                entry.controller.destroy();
            }
        }
        stack.clear();
        for (Entry entry : gone) {
            stopAndDestroy(entry);
        }
        gone.clear();
        driver.stopServices();
        ended = true;
        ShadowLooper.idleMainLooper();
    }

    private AppDriver.Screen report(Entry top) throws Exception {
        Activity activity = top.activity();
        AppDriver.Screen screen = new AppDriver.Screen();
        settle(activity);
        AppDriver.createSurfaces(activity.getWindow().getDecorView());
        shoot(activity, screen);
        if (!pushes.isEmpty() && ++screensShown > 1 && !hasStarted(activity) && !anyFinishing()) {
            // The pushes come while the person looks at the first screen after the launcher's
            // that stays, once what it loads has come (half the wait).
            long pushAt = System.currentTimeMillis() + waitMillis / 2;
            while (!hasStarted(activity) && !anyFinishing() && System.currentTimeMillis() < pushAt) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            deliverPushes(screen);
            collectNotifications(screen);
        }
        // A person acts on the screen once it is settled on top.
        boolean acted = false;
        while (!steps.isEmpty() && steps.get(0).isFor(activity) && !activity.isFinishing() && !hasStarted(activity)) {
            Step step = steps.remove(0);
            Object answer = perform(step, activity);
            screen.done.add(answer == NO_ANSWER ? step.toString() : step + " = " + answer);
            driver.runServices();
            acted = true;
            // What the step set moving (a page sliding in, an answer of the server) comes to rest,
            // as a person waits for it.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            AppDriver.draw(activity.getWindow().getDecorView());
            ShadowLooper.idleMainLooper();
        }
        // The screen hands on or finishes, at once or on its own later (answers from the server).
        long deadline = System.currentTimeMillis() + waitMillis;
        while (!hasStarted(activity) && !anyFinishing() && System.currentTimeMillis() < deadline) {
            driver.runServices();
            driver.runDownloads();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            loadPages(activity);
            Thread.sleep(20);
        }
        if (acted && !hasStarted(activity) && !anyFinishing()) {
            // The screen stays after the steps: what it shows now (a tab switched to, a refusal).
            screen.after = new AppDriver.Screen();
            ShadowLooper.idleMainLooper();
            loadPages(activity);
            shoot(activity, screen.after);
        }
        List<ShadowActivity.IntentForResult> started = drainStarted(activity);
        for (ShadowActivity.IntentForResult s : started) {
            screen.started.add(s.intent);
        }
        screen.next = started.isEmpty() ? null : started.get(started.size() - 1).intent;
        for (ShadowActivity.IntentForResult s : started) {
            follow(s, top, screen);
        }
        collectToasts(screen);
        collectNotifications(screen);
        removeFinished();
        if (stack.isEmpty()) {
            ended = true;
        } else if (stack.peek() != top) {
            leaving = top;
            if (screen.next == null) {
                screen.back = component(stack.peek().intent).getClassName();
            }
        } else if (started.isEmpty()) {
            // Nothing started, nothing finished: the app does nothing more on its own.
            ended = true;
        }
        return screen;
    }

    /** Takes what the screen shows: its texts, the dialog over it, its web pages and its PNG. */
    private void shoot(Activity activity, AppDriver.Screen screen) throws IOException {
        screen.activity = activity;
        View root = activity.getWindow().getDecorView();
        // Laid out and drawn at the display's size, as the person sees it.
        AppDriver.draw(root);
        AppDriver.collectTexts(root, screen.texts);
        Dialog dialog = shownDialog(activity);
        if (dialog != null) {
            AppDriver.collectTexts(dialog.getWindow().getDecorView(), screen.dialog);
        }
        List<View> maps = new ArrayList<>();
        find(root, v -> v instanceof MapView, maps);
        for (View map : maps) {
            for (Marker marker : ((MapView) map).getMap().getMarkers()) {
                Bundle info = marker.getExtraInfo();
                screen.markers.add(marker.getPosition().latitude + "," + marker.getPosition().longitude
                        + (info == null || info.isEmpty() ? "" : " " + info));
            }
        }
        for (WebView web : webViews(activity)) {
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.startsWith("javascript:")) {
                screen.web.add(url);
            }
        }
        if (driver.shotDir() != null) {
            String name = activity.getClass().getSimpleName();
            int visit = visits.merge(name, 1, Integer::sum);
            screen.png = new File(driver.shotDir(), visit == 1 ? name + ".png" : name + "-" + visit + ".png");
            writePng(root, dialog == null ? null : dialog.getWindow().getDecorView(), screen.png);
        }
    }

    /** The web views of the screen and of the dialog over it. */
    private static List<WebView> webViews(Activity activity) {
        List<View> found = new ArrayList<>();
        Dialog dialog = shownDialog(activity);
        if (dialog != null) {
            find(dialog.getWindow().getDecorView(), v -> v instanceof WebView, found);
        }
        find(activity.getWindow().getDecorView(), v -> v instanceof WebView, found);
        List<WebView> webs = new ArrayList<>();
        for (View view : found) {
            webs.add((WebView) view);
        }
        return webs;
    }

    /**
     * Getui hands each push message to the push service the app registered with it, as its own
     * process does.
     */
    private void deliverPushes(AppDriver.Screen screen) {
        Class<? extends Service> service = ReflectionHelpers.getField(PushManager.getInstance(), "intentServiceClass");
        if (service == null) {
            return;
        }
        int id = 0;
        for (String payload : pushes) {
            Intent intent = new Intent(app, service)
                    .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8));
            Robolectric.buildService(service, intent).create().startCommand(0, ++id);
            ShadowLooper.idleMainLooper();
            screen.done.add("push delivered: " + payload);
            collectNotifications(screen);
        }
        pushes.clear();
    }

    /**
     * Lets a screen that stays draw its frames for a moment (about 200 ms, on the looper's clock
     * and the real one, then what is due within half a second), so that what it loads in the
     * background (pictures) shows. A screen that
     * hands on or finishes at once is left at once, so that what comes later is seen on the
     * screen that comes next.
     */
    private void settle(Activity activity) throws InterruptedException {
        if (hasStarted(activity) || anyFinishing()) {
            return;
        }
        ShadowLooper.idleMainLooper();
        loadPages(activity);
        for (int i = 0; i < 10 && !hasStarted(activity) && !anyFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        // What is due on the main looper within half a second runs too (a loading dialog that the
        // app dismisses 200 ms after the answer), so the screen is taken at rest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The pages its web views load have loaded (no page is served here: they stay empty). */
    private void loadPages(Activity activity) {
        for (WebView web : webViews(activity)) {
            ShadowWebView shadow = shadowOf(web);
            Object page = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL() : shadow.getLastLoadedUrl();
            String url = page instanceof String ? (String) page : "about:blank";
            if (page != null && !url.startsWith("javascript:") && pagesLoaded.put(web, page) != page) {
                if (shadow.getWebChromeClient() != null) {
                    shadow.getWebChromeClient().onProgressChanged(web, 100);
                }
                if (shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageFinished(web, url);
                }
            }
        }
    }

    /** The dialog that shows over the activity (the last one shown), or null. */
    private static Dialog shownDialog(Activity activity) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
                return dialog;
            }
        }
        return null;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The screen as a person sees it: the activity, and a dialog over it on a dimmed screen. */
    private void writePng(View root, View dialog, File file) throws IOException {
        if (dialog == null) {
            driver.writePng(root, file);
            return;
        }
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = AppDriver.draw(root);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x99000000);
        int dialogWidth = width * 9 / 10;
        dialog.measure(View.MeasureSpec.makeMeasureSpec(dialogWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        int left = (width - dialogWidth) / 2;
        int top = (height - dialog.getMeasuredHeight()) / 2;
        dialog.layout(left, top, left + dialogWidth, top + dialog.getMeasuredHeight());
        canvas.save();
        canvas.translate(left, top);
        dialog.draw(canvas);
        canvas.restore();
        AppDriver.writePng(bitmap, file);
    }

    /** What Android does with an intent the top screen started. */
    private void follow(ShadowActivity.IntentForResult started, Entry from, AppDriver.Screen screen) throws InterruptedException {
        Intent intent = started.intent;
        if (isOwn(intent)) {
            stack.push(new Entry(intent, started.requestCode >= 0 ? from : null, started.requestCode));
        } else if (REQUEST_PERMISSIONS.equals(intent.getAction()) && grant) {
            String[] names = intent.getStringArrayExtra(PERMISSION_NAMES);
            shadowOf(app).grantPermissions(names);
            Intent data = new Intent();
            data.putExtra(PERMISSION_NAMES, names);
            data.putExtra(PERMISSION_RESULTS, new int[names.length]);
            shadowOf(from.activity()).receiveResult(intent, Activity.RESULT_OK, data);
            ShadowLooper.idleMainLooper();
            screen.done.add("permission request answered: allow " + Arrays.toString(names));
        } else if (WeChatApp.isAuthRequest(intent) && weChatCode != null) {
            stack.push(new Entry(WeChatApp.answer(intent, weChatCode), null, -1));
            screen.done.add("WeChat answers the login request with the code " + weChatCode);
        } else if (WeChatApp.isShareRequest(intent) && shareAnswer != null) {
            stack.push(new Entry(WeChatApp.answerShare(intent, "ok".equals(shareAnswer)), null, -1));
            screen.done.add("WeChat answers the share request: " + shareAnswer);
        } else if ("application/vnd.android.package-archive".equals(intent.getType()) && install != null) {
            // The person installs it, opens it and uses it for a while, then comes back.
            String[] spec = install.split(":");
            int seconds = spec.length > 1 ? Integer.parseInt(spec[1].trim()) : 10;
            driver.install(spec[0].trim(), seconds);
            from.controller.pause().stop();
            from.stopped = true;
            long back = System.currentTimeMillis() + seconds * 1000L + 1000;
            while (System.currentTimeMillis() < back) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            screen.done.add("installed " + spec[0].trim() + ", used it for " + seconds + " s and came back");
            install = null;
        } else if (started.requestCode >= 0 && PICKERS.contains(pickRequest(intent).getAction())) {
            answerPick(intent, from, screen);
        } else {
            // Another app that no input answers: the run ends here.
            ended = true;
        }
    }

    private static final List<String> PICKERS = Arrays.asList(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK,
            Intent.ACTION_OPEN_DOCUMENT, MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE,
            MediaStore.Audio.Media.RECORD_SOUND_ACTION);

    /** A picker request, or the request inside a chooser. */
    private static Intent pickRequest(Intent intent) {
        Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        return inner != null ? inner : intent;
    }

    /**
     * The person picks or takes the next file of the input: the app gets it as the picker gives
     * it, written into the output Uri the app passed, else as a file Uri in the data (and, from
     * a camera asked for no output, as the thumbnail in the "data" extra). No file left: cancelled.
     */
    private void answerPick(Intent intent, Entry from, AppDriver.Screen screen) {
        String path = picks.poll();
        if (path == null) {
            shadowOf(from.activity()).receiveResult(intent, Activity.RESULT_CANCELED, null);
            screen.done.add("picker cancelled: " + pickRequest(intent).getAction());
        } else {
            Intent request = pickRequest(intent);
            File file = new File(path).getAbsoluteFile();
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Intent data = new Intent();
            if (output != null) {
                try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                    Files.copy(file.toPath(), out);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot give " + file + " to " + output, e);
                }
                data.setData(output);
            } else {
                data.setData(Uri.fromFile(file));
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                    data.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
                }
            }
            shadowOf(from.activity()).receiveResult(intent, Activity.RESULT_OK, data);
            screen.done.add("picked " + file + " for " + request.getAction());
        }
        ShadowLooper.idleMainLooper();
    }

    /** The finished activities go; a result goes to the one that asked for it. */
    private void removeFinished() {
        List<Entry> finished = new ArrayList<>();
        for (Iterator<Entry> it = stack.iterator(); it.hasNext(); ) {
            Entry entry = it.next();
            if (entry.controller != null && entry.activity().isFinishing()) {
                it.remove();
                finished.add(entry);
            }
        }
        for (Entry entry : finished) {
            ShadowActivity shadow = shadowOf(entry.activity());
            if (entry.caller != null && stack.contains(entry.caller)) {
                entry.caller.results.add(new Object[]{entry.intent, shadow.getResultCode(), shadow.getResultIntent()});
            }
            if (!entry.stopped) {
                entry.controller.pause();
            }
            if (!stack.isEmpty() && stack.peek().controller == null) {
                // As Android does, the screen it started comes on top before it stops and goes.
                gone.add(entry);
            } else {
                stopAndDestroy(entry);
            }
        }
    }

    private void stopAndDestroy(Entry entry) {
        if (!entry.stopped) {
            entry.controller.stop();
        }
        entry.controller.destroy();
        ShadowLooper.idleMainLooper();
    }

    /** The top of the stack comes on top: created the first time, else restarted. */
    private void bringOnTop() throws Exception {
        Entry top = stack.peek();
        Entry before = leaving;
        leaving = null;
        boolean pausing = before != null && before != top && stack.contains(before) && !before.stopped;
        if (pausing) {
            before.controller.pause();
        }
        if (top.controller == null) {
            // As Android does, an activity that finishes in onCreate is neither started nor
            // resumed (so what it set off shows on the screen under it).
            top.controller = Robolectric.buildActivity(activityClass(top.intent), top.intent).create();
            if (!top.activity().isFinishing()) {
                top.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            } else {
                top.stopped = true;
            }
        } else if (top.stopped) {
            top.controller.restart();
            for (Object[] result : top.results) {
                shadowOf(top.activity()).receiveResult((Intent) result[0], (Integer) result[1], (Intent) result[2]);
            }
            top.results.clear();
            top.controller.resume();
            top.stopped = false;
            View decor = top.activity().getWindow().getDecorView();
            if (decor.getVisibility() != View.VISIBLE) {
                decor.setVisibility(View.VISIBLE);
            }
        }
        if (pausing) {
            before.controller.stop();
            before.stopped = true;
        }
        for (Entry entry : gone) {
            stopAndDestroy(entry);
        }
        gone.clear();
        // The system's list of running tasks: the app's one task, with this screen on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top.activity().getComponentName();
        task.baseActivity = component(stack.peekLast().intent);
        task.numActivities = stack.size();
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(component(intent).getClassName());
    }

    private ComponentName component(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(app.getPackageManager());
    }

    private boolean isOwn(Intent intent) {
        ComponentName component = component(intent);
        return component != null && app.getPackageName().equals(component.getPackageName());
    }

    private boolean hasStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivityForResult() != null;
    }

    private boolean anyFinishing() {
        for (Entry entry : stack) {
            if (entry.controller != null && entry.activity().isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /** Every intent started since the last look, oldest first. */
    private static List<ShadowActivity.IntentForResult> drainStarted(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        while (shadow.getNextStartedActivity() != null) {
            // the same intents, kept in a second list
        }
        return started;
    }

    /** The notifications posted since the last look, numbered in the order of the run. */
    private void collectNotifications(AppDriver.Screen screen) {
        List<StatusBarNotification> posted = new ArrayList<>(Arrays.asList(
                app.getSystemService(NotificationManager.class).getActiveNotifications()));
        posted.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).thenComparingInt(StatusBarNotification::getId));
        for (StatusBarNotification post : posted) {
            Notification notification = post.getNotification();
            if (!notifications.contains(notification)) {
                notifications.add(notification);
                screen.notifications.add(notifications.size() + ": "
                        + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private void collectToasts(AppDriver.Screen screen) {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text");
            screen.toasts.add(String.valueOf(text));
        }
        toastsSeen = shown.size();
    }

    /** What a step that has no answer answers. */
    private static final Object NO_ANSWER = new Object();

    /** Takes the step; a js step answers what the method returned (NO_ANSWER for none). */
    private Object perform(Step step, Activity activity) {
        switch (step.action) {
            case "back":
                activity.onBackPressed();
                break;
            case "click":
                click(view(activity, step));
                break;
            case "refresh":
                // The person pulls the list down until it refreshes, as SwipeRefreshLayout reports.
                SwipeRefreshLayout pulled = (SwipeRefreshLayout) view(activity, step);
                pulled.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pulled, "mListener")).onRefresh();
                break;
            case "notification":
                // The person pulls down the shade and taps the N-th notification of the run.
                try {
                    notifications.get(Integer.parseInt(step.target) - 1).contentIntent.send();
                } catch (PendingIntent.CanceledException | IndexOutOfBoundsException | NumberFormatException e) {
                    throw new IllegalStateException("no notification " + step.target + " to tap in " + step, e);
                }
                break;
            case "js":
                return callJs(activity, step);
            case "scroll":
                View view = view(activity, step);
                if (view instanceof ScrollView) {
                    ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
                } else if (!view.canScrollVertically(1) && view.canScrollHorizontally(1)) {
                    // a row that scrolls sideways (a horizontal list): one view width along
                    view.scrollBy(Math.max(1, view.getWidth()), 0);
                } else {
                    if (!view.canScrollVertically(1)) {
                        // A web page scrolls its content itself: the person's finger moves up
                        // on it, which the page's touch listener sees.
                        swipe(view);
                    }
                    view.scrollBy(0, Math.max(1, view.getHeight()));
                }
                break;
            case "text":
                // A person taps the field before typing into it.
                View field = view(activity, step);
                field.requestFocus();
                ((TextView) field).setText(step.value == null ? "" : step.value);
                break;
            case "wait":
                // The person waits on the screen for the seconds given, as it goes on (a recording).
                long until = System.currentTimeMillis() + (long) (Double.parseDouble(step.target) * 1000);
                try {
                    while (System.currentTimeMillis() < until) {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                break;
            default:
                throw new IllegalArgumentException("unknown action in " + step + " (click, scroll, refresh, text, back, js, notification, wait)");
        }
        return NO_ANSWER;
    }

    /**
     * A finger down low on the view (the system web view inside it, for a wrapper), moved up four
     * fifths of the screen, and lifted.
     */
    private static void swipe(View view) {
        List<View> pages = new ArrayList<>();
        find(view, v -> v instanceof WebView, pages);
        view = pages.isEmpty() ? view : pages.get(0);
        float height = view.getResources().getDisplayMetrics().heightPixels;
        long now = SystemClock.uptimeMillis();
        float[] ys = {height * 0.9f, height * 0.5f, height * 0.1f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent touch = MotionEvent.obtain(now, now + 100 * i, actions[i], view.getWidth() / 2f, ys[i], 0);
            view.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /**
     * A click as a person's tap on the view: its own listener, else the nearest enclosing view
     * that takes the tap (a list item's row), else, in a list, the list's item click.
     */
    private static void click(View view) {
        View child = view;
        for (View at = view; !at.hasOnClickListeners(); ) {
            ViewParent parent = at.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            if (!(parent instanceof View)) {
                break;
            }
            at = (View) parent;
            if (at.hasOnClickListeners()) {
                child = at;
            }
        }
        if (child == view && !view.isClickable()) {
            // Nothing takes a click: a view that reads touches itself (a cover flow) gets the tap.
            Layouts.tap(view);
            return;
        }
        child.performClick();
    }

    /**
     * What the screen's page does with {@code name.method(arg,...)}: calls the method of the
     * JavaScript interface added under name, on the main thread, the WebView's thread here. The
     * arguments are JavaScript literals (strings in quotes, numbers, true/false).
     */
    private static Object callJs(Activity activity, Step step) {
        String call = step.target == null ? "" : step.target.trim();
        int dot = call.indexOf('.');
        int open = call.indexOf('(');
        if (dot < 0 || open < dot || !call.endsWith(")")) {
            throw new IllegalArgumentException("a js step is Screen:js:name.method(arg,...), not " + step);
        }
        String name = call.substring(0, dot);
        String method = call.substring(dot + 1, open);
        String inside = call.substring(open + 1, call.length() - 1).trim();
        List<String> args = new ArrayList<>();
        if (!inside.isEmpty()) {
            for (String arg : inside.split(",(?=(?:[^\"']*[\"'][^\"']*[\"'])*[^\"']*$)")) {
                arg = arg.trim();
                boolean quoted = arg.length() >= 2 && (arg.startsWith("'") || arg.startsWith("\"")) && arg.endsWith(arg.substring(0, 1));
                args.add(quoted ? arg.substring(1, arg.length() - 1) : arg);
            }
        }
        for (WebView web : webViews(activity)) {
            Object bridge = shadowOf(web).getJavascriptInterface(name);
            if (bridge == null) {
                continue;
            }
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.size()) {
                    Object[] values = new Object[args.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = jsValue(args.get(i), m.getParameterTypes()[i]);
                    }
                    try {
                        // The WebView calls the interface's public methods whatever its class's access.
                        m.setAccessible(true);
                        Object answer = m.invoke(bridge, values);
                        return m.getReturnType() == void.class ? NO_ANSWER : answer;
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(step + " failed", e.getCause() != null ? e.getCause() : e);
                    }
                }
            }
            throw new IllegalArgumentException("the interface '" + name + "' has no method " + method + " of " + args.size() + " arguments");
        }
        throw new IllegalStateException(activity.getClass().getSimpleName() + " has no web page with the interface '" + name + "'");
    }

    /** A JavaScript value as the WebView hands it to a Java parameter. */
    private static Object jsValue(String arg, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return (int) Double.parseDouble(arg);
        } else if (type == long.class || type == Long.class) {
            return (long) Double.parseDouble(arg);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(arg);
        } else if (type == float.class || type == Float.class) {
            return Float.parseFloat(arg);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        return "null".equals(arg) || "undefined".equals(arg) ? null : arg;
    }

    /**
     * The view of the step's id that a person sees: in the dialog over the screen, then in the
     * screen, list items included; {@code view_id#N} is the N-th one shown (the first by default).
     */
    private View view(Activity activity, Step step) {
        String target = step.target == null ? "" : step.target;
        int nth = 1;
        int hash = target.indexOf('#');
        if (hash >= 0) {
            nth = Integer.parseInt(target.substring(hash + 1).trim());
            target = target.substring(0, hash).trim();
        }
        int id = target.isEmpty() ? 0 : app.getResources().getIdentifier(target, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id '" + target + "' in " + step);
        }
        List<View> found = new ArrayList<>();
        List<View> shown = new ArrayList<>();
        // A view that shows once the server has answered (a dialog, a list) is waited for, as a person waits.
        long deadline = System.currentTimeMillis() + waitMillis;
        do {
            found.clear();
            shown.clear();
            Dialog dialog = shownDialog(activity);
            if (dialog != null) {
                find(dialog.getWindow().getDecorView(), v -> v.getId() == id, found);
            }
            find(activity.getWindow().getDecorView(), v -> v.getId() == id, found);
            Rect rect = new Rect();
            for (View view : found) {
                if (view.isShown() && view.getGlobalVisibleRect(rect)) {
                    shown.add(view);
                }
            }
            if (shown.size() >= nth) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            AppDriver.draw(activity.getWindow().getDecorView());
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        } while (System.currentTimeMillis() < deadline);
        if (shown.size() >= nth) {
            return shown.get(nth - 1);
        }
        if (found.isEmpty() || nth > 1) {
            throw new IllegalStateException(activity.getClass().getSimpleName() + " shows " + shown.size()
                    + " view(s) '" + target + "', not " + nth);
        }
        return found.get(0);
    }

    private static void find(View view, Predicate<View> match, List<View> found) {
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), match, found);
            }
        }
    }
}
