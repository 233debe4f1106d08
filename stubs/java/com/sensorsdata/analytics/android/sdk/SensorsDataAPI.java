// Stand-in for the Sensors Analytics SDK (com.sensorsdata.analytics.android), not served by any registry: only the members this app calls.
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One instance per process. It records every event in memory, with the super properties merged
 * in, instead of sending it to the analytics server (the stand-in does no network I/O).
 * Auto-tracking: APP_START / APP_END record "$AppStart" when the first Activity starts and
 * "$AppEnd" when the last one stops; fragment page views ("$AppViewScreen") are recorded by the
 * runtime aspects through trackAutoFragmentScreen.
 */
public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END
    }

    /**
     * One recorded event: its kind ("track", "track_signup", "profile_set_once"), name (null for
     * profile records), properties, and the login id current when it was recorded.
     */
    public static final class Event {
        public final String type;
        public final String name;
        public final JSONObject properties;
        public final String loginId;
        public final long time;

        Event(String type, String name, JSONObject properties, String loginId) {
            this.type = type;
            this.name = name;
            this.properties = properties;
            this.loginId = loginId;
            this.time = System.currentTimeMillis();
        }
    }

    /** Oldest events are dropped past this many. */
    private static final int MAX_EVENTS = 10000;
    private static final String PREFS = "com.sensorsdata.analytics.android.sdk.standin";
    private static SensorsDataAPI instance;

    private Context context;
    private String serverUrl;
    private DebugMode debugMode;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<Event> events = new ArrayList<>();
    private final Set<AutoTrackEventType> autoTrackTypes = EnumSet.noneOf(AutoTrackEventType.class);
    private final List<Class<?>> ignoredActivities = new ArrayList<>();
    private final List<Class<?>> ignoredViewTypes = new ArrayList<>();
    private final Map<Object, Boolean> x5WebViews = new WeakHashMap<>();
    private boolean fragmentScreenTracking;
    private boolean lifecycleRegistered;
    private int startedActivities;
    private String loginId;
    private boolean installationTracked;

    private SensorsDataAPI(Context context, String serverUrl, DebugMode debugMode) {
        attach(context);
        this.serverUrl = serverUrl;
        this.debugMode = debugMode;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(context, serverUrl, debugMode);
        } else {
            instance.attach(context);
        }
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance(context, null, DebugMode.DEBUG_OFF);
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        if (instance == null) {
            instance = new SensorsDataAPI(null, null, DebugMode.DEBUG_OFF);
        }
        return instance;
    }

    private synchronized void attach(Context context) {
        if (this.context == null && context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        copyInto(properties, superProperties);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    /**
     * Records the event only the first time in this install (remembered in SharedPreferences
     * when a Context is known, else for this process).
     */
    public synchronized void trackInstallation(String eventName, JSONObject properties) {
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean done = prefs != null ? prefs.getBoolean("installation_tracked", false) : installationTracked;
        if (done) {
            return;
        }
        record("track", eventName, properties);
        installationTracked = true;
        if (prefs != null) {
            prefs.edit().putBoolean("installation_tracked", true).apply();
        }
    }

    /**
     * Sets each property that the user profile does not have yet.
     */
    public synchronized void profileSetOnce(JSONObject properties) {
        JSONObject added = new JSONObject();
        if (properties != null) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!profile.has(key)) {
                    try {
                        profile.put(key, properties.opt(key));
                        added.put(key, properties.opt(key));
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        add(new Event("profile_set_once", null, added, loginId));
    }

    /**
     * A new login id is recorded as a "$SignUp" event; logging in again with the same id is not.
     */
    public synchronized void login(String newLoginId) {
        if (newLoginId == null || newLoginId.isEmpty() || newLoginId.equals(loginId)) {
            return;
        }
        loginId = newLoginId;
        record("track_signup", "$SignUp", null);
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        if (types != null) {
            autoTrackTypes.addAll(types);
        }
        registerLifecycleCallbacks();
    }

    public synchronized void ignoreAutoTrackActivities(List<Class<?>> activities) {
        if (activities != null) {
            ignoredActivities.addAll(activities);
        }
    }

    public synchronized void ignoreViewType(Class<?> viewType) {
        if (viewType != null) {
            ignoredViewTypes.add(viewType);
        }
    }

    public synchronized void trackFragmentAppViewScreen() {
        fragmentScreenTracking = true;
    }

    /**
     * Remembers a Tencent X5 WebView whose pages would report events through the JS bridge; the
     * stand-in installs no bridge.
     */
    public synchronized void showUpX5WebView(Object webView) {
        if (webView != null) {
            x5WebViews.put(webView, Boolean.TRUE);
        }
    }

    /**
     * Called by the runtime FragmentAspectj when a fragment becomes visible: records
     * "$AppViewScreen" when fragment page views are tracked (globally or through the
     * annotation) and the hosting Activity is not ignored.
     */
    public synchronized void trackAutoFragmentScreen(Object fragment, Activity host) {
        if (fragment == null) {
            return;
        }
        if (!fragmentScreenTracking && !isAnnotated(fragment.getClass())) {
            return;
        }
        if (host != null && isIgnoredActivity(host.getClass())) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            String name = fragment.getClass().getName();
            properties.put("$screen_name", host == null ? name : host.getClass().getName() + "|" + name);
        } catch (JSONException ignored) {
        }
        record("track", "$AppViewScreen", properties);
    }

    private static boolean isAnnotated(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(SensorsDataTrackFragmentAppViewScreen.class)) {
                return true;
            }
        }
        return false;
    }

    private boolean isIgnoredActivity(Class<?> type) {
        for (Class<?> ignored : ignoredActivities) {
            if (ignored.isAssignableFrom(type)) {
                return true;
            }
        }
        return false;
    }

    private void record(String type, String name, JSONObject properties) {
        JSONObject merged = new JSONObject();
        copyInto(superProperties, merged);
        copyInto(properties, merged);
        add(new Event(type, name, merged, loginId));
    }

    private void add(Event event) {
        if (events.size() >= MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event);
    }

    private static void copyInto(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    private void registerLifecycleCallbacks() {
        if (lifecycleRegistered || !(context instanceof Application)) {
            return;
        }
        lifecycleRegistered = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                synchronized (SensorsDataAPI.this) {
                    startedActivities++;
                    if (startedActivities == 1 && autoTrackTypes.contains(AutoTrackEventType.APP_START)
                            && !isIgnoredActivity(activity.getClass())) {
                        record("track", "$AppStart", screenOf(activity));
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                synchronized (SensorsDataAPI.this) {
                    if (startedActivities > 0) {
                        startedActivities--;
                    }
                    if (startedActivities == 0 && autoTrackTypes.contains(AutoTrackEventType.APP_END)
                            && !isIgnoredActivity(activity.getClass())) {
                        record("track", "$AppEnd", screenOf(activity));
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static JSONObject screenOf(Activity activity) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$screen_name", activity.getClass().getName());
        } catch (JSONException ignored) {
        }
        return properties;
    }
}
