package com.fenterel.totoro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
     * {@code Screen:scroll:view_id} (one view height down), {@code Screen:text:view_id=value} or
     * {@code Screen:back}. Screen is the activity's simple or full class name; view_id an id name
     * of the app's resources.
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
                if (target != null && target.indexOf('=') >= 0) {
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
    private long waitMillis = 5000;
    private int toastsSeen;
    private boolean ended;
    /** The screen that was on top when another one was put over it; it pauses when that one comes. */
    private Entry leaving;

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
        ended = true;
        ShadowLooper.idleMainLooper();
    }

    private AppDriver.Screen report(Entry top) throws Exception {
        Activity activity = top.activity();
        AppDriver.Screen screen = new AppDriver.Screen();
        screen.activity = activity;
        settle(activity);
        View root = activity.getWindow().getDecorView();
        AppDriver.collectTexts(root, screen.texts);
        Dialog dialog = shownDialog(activity);
        if (dialog != null) {
            AppDriver.collectTexts(dialog.getWindow().getDecorView(), screen.dialog);
        }
        if (driver.shotDir() != null) {
            String name = activity.getClass().getSimpleName();
            int visit = visits.merge(name, 1, Integer::sum);
            screen.png = new File(driver.shotDir(), visit == 1 ? name + ".png" : name + "-" + visit + ".png");
            writePng(root, dialog == null ? null : dialog.getWindow().getDecorView(), screen.png);
        }
        // A person acts on the screen once it is settled on top.
        while (!steps.isEmpty() && steps.get(0).isFor(activity) && !activity.isFinishing() && !hasStarted(activity)) {
            Step step = steps.remove(0);
            perform(step, activity);
            screen.done.add(step.toString());
            ShadowLooper.idleMainLooper();
        }
        // The screen hands on or finishes, at once or on its own later (answers from the server).
        long deadline = System.currentTimeMillis() + waitMillis;
        while (!hasStarted(activity) && !anyFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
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

    /**
     * Lets a screen that stays draw its frames for a moment (about 200 ms, on the looper's clock
     * and the real one), so that what it loads in the background (pictures) shows. A screen that
     * hands on or finishes at once is left at once, so that what comes later is seen on the
     * screen that comes next.
     */
    private void settle(Activity activity) throws InterruptedException {
        if (hasStarted(activity) || anyFinishing()) {
            return;
        }
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 10 && !hasStarted(activity) && !anyFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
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
    private void follow(ShadowActivity.IntentForResult started, Entry from, AppDriver.Screen screen) {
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
        } else {
            // Another app that no input answers: the run ends here.
            ended = true;
        }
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
                entry.controller.pause().stop();
            }
            entry.controller.destroy();
            ShadowLooper.idleMainLooper();
        }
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

    private void collectToasts(AppDriver.Screen screen) {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) {
            Object text = ReflectionHelpers.getField(Shadow.extract(shown.get(i)), "text");
            screen.toasts.add(String.valueOf(text));
        }
        toastsSeen = shown.size();
    }

    private void perform(Step step, Activity activity) {
        switch (step.action) {
            case "back":
                activity.onBackPressed();
                break;
            case "click":
                view(activity, step).performClick();
                break;
            case "scroll":
                View view = view(activity, step);
                if (view instanceof ScrollView) {
                    ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
                } else {
                    view.scrollBy(0, Math.max(1, view.getHeight()));
                }
                break;
            case "text":
                ((TextView) view(activity, step)).setText(step.value == null ? "" : step.value);
                break;
            default:
                throw new IllegalArgumentException("unknown action in " + step + " (click, scroll, text, back)");
        }
    }

    /** The view of the step's id that a person sees on the screen (the first one shown). */
    private View view(Activity activity, Step step) {
        int id = step.target == null ? 0 : app.getResources().getIdentifier(step.target, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no view id '" + step.target + "' in " + step);
        }
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), id, found);
        Rect rect = new Rect();
        for (View view : found) {
            if (view.isShown() && view.getGlobalVisibleRect(rect)) {
                return view;
            }
        }
        if (found.isEmpty()) {
            throw new IllegalStateException(activity.getClass().getSimpleName() + " shows no view '" + step.target + "'");
        }
        return found.get(0);
    }

    private static void find(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), id, found);
            }
        }
    }
}
