// Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme), not served by any registry: only the members this app calls, obfuscated names kept as its callers use them.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

/**
 * One instance per process. a(context) = getInstance(context) (set-up), a() = getInstance(),
 * a(boolean) = setImmediate: whether a pending deep link may be opened right away.
 * <p>
 * The SDK watches the app's activities: a link that opens one of them (the data of its intent) is
 * kept as pending, and once linking is immediate and an activity is resumed, the activity the
 * manifest marks with the meta-data {@value #MIDDLE_ACTIVITY_KEY} is started with the link's
 * properties ("lmLinkProperties") and content object ("lmUniversalObject"). LinkedME's servers
 * resolve a short link into its properties; the stand-in reaches none, so it reads them from the
 * link itself: the query parameter "feature" is the feature, the other query parameters are the
 * control parameters.
 */
public class LinkedME {

    static final String MIDDLE_ACTIVITY_KEY = "linkedme.sdk.auto_link_keys";

    private static LinkedME instance;

    private final Context context;
    private boolean immediate;
    private Uri pendingLink;
    private Activity resumed;

    private LinkedME(Context context) {
        this.context = context;
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Watcher());
        }
    }

    public static synchronized LinkedME a(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new LinkedME(app);
        }
        return instance;
    }

    /**
     * Before a(context) this makes an instance without a context, so callers never get null.
     */
    public static synchronized LinkedME a() {
        if (instance == null) {
            instance = new LinkedME(null);
        }
        return instance;
    }

    public LinkedME a(boolean immediate) {
        this.immediate = immediate;
        openPendingLink();
        return this;
    }

    private void openPendingLink() {
        if (!immediate || pendingLink == null || resumed == null) {
            return;
        }
        Class<?> middle = middleActivity();
        if (middle == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        for (String name : pendingLink.getQueryParameterNames()) {
            if (!"feature".equals(name)) {
                params.put(name, pendingLink.getQueryParameter(name));
            }
        }
        LinkProperties properties = new LinkProperties(pendingLink.getQueryParameter("feature"), params);
        pendingLink = null;
        resumed.startActivity(new Intent(resumed, middle)
                .putExtra("lmLinkProperties", properties)
                .putExtra("lmUniversalObject", new LMUniversalObject()));
    }

    private Class<?> middleActivity() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            for (ActivityInfo activity : info.activities == null ? new ActivityInfo[0] : info.activities) {
                if (activity.metaData != null && activity.metaData.containsKey(MIDDLE_ACTIVITY_KEY)) {
                    return Class.forName(activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
        return null;
    }

    private class Watcher implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
            if (data != null && data.isHierarchical()) {
                pendingLink = data;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
            openPendingLink();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
