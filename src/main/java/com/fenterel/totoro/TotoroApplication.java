/*
 * Initializes app-wide services once when the process starts, in this order: analytics, the JNI
 * keys, the base and app SDK initializers, preferences, activity lifecycle tracking and activity
 * utilities.
 */
package com.fenterel.totoro;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.fenterel.keys.jni.SdsJniKeys;
import com.fenterel.totoro.activity.ActivityLifecycleTracker;
import com.fenterel.totoro.helper.SdkInitializer;
import com.fenterel.totoro.utils.ActivityUtils;
import com.fenterel.totoro.utils.AppPrefs;
import com.thirdparty.analytics.AnalyticsInitializer;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class TotoroApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AnalyticsInitializer.init(this);
        SdsJniKeys.init2(getApplicationContext());
        com.fenterel.base.utils.SdkInitializer.getInstance().init(getApplicationContext());
        // Registers an OkHttp-backed loader so Glide fetches GlideUrl images through this
        // OkHttpClient.
        Glide.get(getApplicationContext()).register(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(new OkHttpClient()));
        SdkInitializer.initAll(this);
        AppPrefs.init((Context) this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        // The ActivityUtils object is not stored anywhere here.
        new ActivityUtils(this);
    }
}
