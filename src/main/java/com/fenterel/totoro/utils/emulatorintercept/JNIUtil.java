/*
 * Loads the RegisterNatives library when the class is initialized, so it is loaded before any of
 * the three native string-returning methods runs.
 */
package com.fenterel.totoro.utils.emulatorintercept;

import android.content.Context;

/**
 * JNI上层调用
 */

public class JNIUtil {

    static {
        System.loadLibrary("RegisterNatives");
    }

    public static native String getimei(Context context);

    public static native String serialno();

    public static native String mac(Context context, int sdkver);
}
