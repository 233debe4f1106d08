/*
 * Gates Android logging behind one static debugEnabled flag, which is false until setDebugEnabled
 * or setDebug changes it. Debug logs, info logs, long info logs and stack traces are written only
 * while the flag is true; warnings and errors are always written. The int methods return the Log
 * call's result, or 0 when the call is suppressed.
 */
package com.fenterel.base.utils;

import android.util.Log;

public class LogUtils {
    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean debug) {
        debugEnabled = debug;
    }

    public static boolean getDebugEnabled(){
        return debugEnabled;
    }

    public static void setDebug(boolean debug) {
        setDebugEnabled(debug);
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Debug-level log, written only in debug mode, like log and debug.
     */
    public static int d(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int log(String tag, String msg) {
        return logDebug(tag, msg);
    }

    public static int debug(String tag, String msg) {
        return logDebug(tag, msg);
    }

    /**
     * Prints the stack trace in debug mode.
     */
    public static void logException(Throwable t) {
        printIfDebug(t);
    }

    public static void printIfDebug(Throwable t) {
        if (debugEnabled) {
            t.printStackTrace();
        }
    }

    public static int logInfo(String tag, String msg) {
        int result = 0;
        if (debugEnabled) {
            result = Log.i(tag, msg);
        }
        return result;
    }

    public static int logDebug(String tag, String msg) {
        int result = 0;
        if (debugEnabled) {
            result = Log.d(tag, msg);
        }
        return result;
    }

    public static int logWarn(String tag, String msg) {
        int result = 0;
        result = Log.w(tag, msg);

        return result;
    }

    public static int logError(String tag, String msg) {
        int result = 0;
        result = Log.e(tag, msg);

        return result;
    }

    /**
     * Splits the message into pieces of 2001 minus the tag length. With the tag "App", a
     * 4000-character message goes out as pieces of 1998, 1998 and 4 characters.
     */
    public static void logLongInfo(String tag, String msg) {
        if (debugEnabled) {
            int maxLength = 2001 - tag.length();
            while (msg.length() > maxLength) {
                Log.i(tag, msg.substring(0, maxLength));
                msg = msg.substring(maxLength);
            }
            Log.i(tag, msg);
        }
    }
}
