/*
 * Answers package questions through the PackageManager: the running app's own package name through
 * AppContext, and whether a given package is installed.
 */
package com.fenterel.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenterel.base.app.AppContext;

/**
 * Package queries through the PackageManager.
 */
public class PackageUtils {

    /**
     * The package the plugin check looks for: the running app's own package name, which is
     * installed on a normal install and not when the app runs as a plugin inside a host; empty
     * before AppContext is set.
     */
    public static String getPluginPackageName() {
        Context context = AppContext.getContext();
        return context != null ? context.getPackageName() : "";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // A null context or an empty name returns false without asking the PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 ask for no extra details; NameNotFoundException is the only signal that the
            // package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
