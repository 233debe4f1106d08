/*
 * Looks up string settings in the installed app's manifest meta-data through the package manager
 * each time a getter is called; nothing is cached, so every call repeats the lookup.
 */
package com.fenterel.totoro.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenterel.base.app.AppContext;

/**
 * The app id and key a plugin build registers with the SDK, read from the application's manifest
 * meta-data ("SDS_APP_ID" and "SDS_APP_KEY"); null when they are not declared or AppContext is not
 * set yet.
 */
public class AppConfig {

    public static String getAppId() {
        return readMetaData("SDS_APP_ID");
    }

    public static String getAppKey() {
        return readMetaData("SDS_APP_KEY");
    }

    private static String readMetaData(String name) {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Meta-data values may be numbers rather than strings, so any type is turned into
            // text; an integer 12345 comes back as "12345".
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
