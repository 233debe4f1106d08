/*
 * Fetches keys from the native sds-license library and caches each one in a static field after the
 * first non-empty result. init2 must store an application context first, because every native call
 * takes that context and each getter checks for it before calling down.
 */
package com.fenterel.keys.jni;

import android.content.Context;
import android.text.TextUtils;

/**
 * Jni Key generator
 */
public class SdsJniKeys {

    static {
        // Runs when the class is first used, so a missing library fails at that first use, before
        // any getter runs.
        System.loadLibrary("sds-license");
    }

    /**
     * Application context rather than the caller's, so holding it in a static field does not keep
     * an activity alive.
     */
    private static Context appContext;

    private static String totoroKey;
    private static String desKey;
    private static String rsaKey;

    public static synchronized void init2(Context context) {
        // Only the first context is kept; later init2 calls leave it unchanged.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getTotoroKey() {
        // An empty or null native result is not cached, so the next call asks the native code
        // again.
        if (TextUtils.isEmpty(totoroKey)) {
            checkInitialized();
            totoroKey = getTotoroSecurityKeyNative(appContext);
        }
        return totoroKey;
    }

    public static String getDesKey() {
        if (TextUtils.isEmpty(desKey)) {
            checkInitialized();
            desKey = getDESKeyNative(appContext);
        }
        return desKey;
    }

    public static String getRsaKey() {
        if (TextUtils.isEmpty(rsaKey)) {
            checkInitialized();
            rsaKey = getRSAPublicKey(appContext);
        }
        return rsaKey;
    }

    private static void checkInitialized() {
        if (appContext == null) {
            throw new IllegalStateException("please call init() or GlobalConfig.setAppContext() before use");
        }
    }

    private native static String getTotoroSecurityKeyNative(Context context);

    private native static String getHancockSecurityKeyNative(Context context);

    private native static String getPikachuSecurityKeyNative(Context context);

    private native static String getNarutoSecurityKeyNative(Context context);

    private native static String getCollectShellSecurityKeyNative(Context context);

    private native static String getArslanSecurityKeyNative(Context context);

    private native static String getSdsSdkSecurityKeyNative(Context context);

    private native static String getChihiroSecurityKeyNative(Context context);

    private native static String getRSAPublicKey(Context context);

    private native static String getDESKeyNative(Context context);

    private native static byte[] getAESKeyNative(Context context);

    private native static char[] getPkgSignatureMD5(Context context, String pkgName);

}
