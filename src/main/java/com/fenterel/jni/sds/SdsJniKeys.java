package com.fenterel.jni.sds;

import android.content.Context;
import android.text.TextUtils;

import com.fenterel.base.app.AppContext;

public class SdsJniKeys {

    static {
        System.loadLibrary("sds-license");
    }

    //native method
    private static native String getSdsSdkSecurityKeyNative(Context context);

    private static native String getChihiroSecurityKeyNative(Context context);

    private static native String getPikachuSecurityKeyNative(Context context);

    private static native String getArslanSecurityKeyNative(Context context);

    private static native String getHancockSecurityKeyNative(Context context);

    private static native String getCollectShellSecurityKeyNative(Context context);

    private static native String getNarutoSecurityKeyNative(Context context);

    private static native String getTotoroSecurityKeyNative(Context context);

    private static native String getRSAPublicKey(Context context);

    private static native char[] getPkgSignatureMD5(Context context, String packageName);

    private static native String getDESKeyNative(Context context);

    private static native byte[] getAESKeyNative(Context context);

    private static Context appContext;

    /**
     * Only the first call sets the context; later calls keep the first application context.
     */
    public synchronized static void init2(Context context) {

        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static String getDesKey() {
        // Keys are cached after the first non-empty native result; an empty or null result is
        // fetched again on the next call.
        if(TextUtils.isEmpty(desKey)) {
            // Must run first, because the native call is handed appContext and it may still be
            // null here.
            ensureAppContext();
            desKey = getDESKeyNative(appContext);
        }
        return desKey;
    }

    public static String getRsaPublicKey() {
        if(TextUtils.isEmpty(rsaPublicKey)) {
            ensureAppContext();
            rsaPublicKey = getRSAPublicKey(appContext);
        }
        return rsaPublicKey;
    }

    /**
     * Unsynchronized lazy cache; concurrent first calls may each reach the native side.
     */
    private static String desKey;
    private static String rsaPublicKey;
    private static String totoroKey;

    public static String getTotoroKey() {
        if(TextUtils.isEmpty(totoroKey)) {
            ensureAppContext();
            totoroKey = getTotoroSecurityKeyNative(appContext);
        }
        return totoroKey;
    }


    /**
     * Falls back to the global context, so setting either this class or GlobalConfig is enough;
     * with neither set every key getter throws.
     */
    private static void ensureAppContext() {
        if(appContext == null) {
            if(AppContext.getAppContext() == null) {
                throw new IllegalStateException("please call init() or GlobalConfig.setAppContext() before use");
            } else {
                appContext = AppContext.getAppContext();
            }
        }
    }

}
