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
     * The package of this app's companion plugin: the app's own package name with "Plugin"
     * appended; empty before AppContext is set.
     */
    public static String getPluginPackageName() {
        Context context = AppContext.getContext();
        return context != null ? context.getPackageName() + "Plugin" : "";
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
