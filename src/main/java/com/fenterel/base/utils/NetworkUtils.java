/*
 * Answers connectivity questions from ConnectivityManager's active network: whether it is
 * connected, whether it is Wi-Fi, and a type name for it. Overloads without a Context take the
 * application context from AppContext and report false when it is null. getNetworkType reads the
 * active network and passes it to getNetworkTypeName. On mobile networks that method asks
 * TelephonyManager for the radio type and maps the code through getMobileNetworkName. When
 * networkStubbed is true, connectivity is reported as true, and an offline type name becomes ""
 * instead of null.
 */
package com.fenterel.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenterel.base.app.AppContext;

public final class NetworkUtils {

    private static boolean networkStubbed = false;

    /**
     * Any exception from getActiveNetworkInfo is printed and treated as no network, so the method
     * returns false rather than throwing.
     */
    public static boolean isNetworkConnected(Context context) {
        if (networkStubbed) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The no-argument checks below read the application context from AppContext.
     */
    public static boolean isNetworkConnected() {
        // A null context returns false before the stub flag is consulted, unlike the Context
        // overload.
        Context context = AppContext.getContext();
        return context != null && isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static boolean isConnected() {
        return isNetworkConnected();
    }

    /**
     * True when the active network is connected and is Wi-Fi.
     */
    public static boolean isWifi() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The network type name: "WIFI", a mobile generation name, or null when offline.
     */
    public static String getNetState(Context context) {
        return getNetworkType(context);
    }

    /**
     * Returns null when there is no ConnectivityManager, no active network or an exception;
     * otherwise "WIFI" or a mobile name.
     */
    public static String getNetworkType(Context context) {
        String activeNetworkName = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = null;
            try {
                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                activeNetworkName = getNetworkTypeName(context, activeNetworkInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return activeNetworkName;
    }

    /**
     * Every non-mobile type, Ethernet for example, is reported as "WIFI"; only TYPE_MOBILE
     * consults TelephonyManager.
     */
    public static String getNetworkTypeName(Context context, NetworkInfo activeNetworkInfo) {
        String result = null;
        if (activeNetworkInfo == null) {
            if (networkStubbed) {
                result = "";
            }
        } else {
            int networkType = activeNetworkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int mobileNetworkType = telephonyManager.getNetworkType();
                result = getMobileNetworkName(mobileNetworkType);
            } else {
                result = "WIFI";
            }
        }

        return result;
    }

    // @see TelephonyManager
    private static String getMobileNetworkName(int networkType) {
        // Codes 1 through 15 each have a case here. Any other code, including 0, yields "UNKNOWN",
        // so the result is never null.
        String name = null;
        switch (networkType) {
            case 1:
                name = "";
                break;
            case 2:
                name = "EDGE";
                break;
            case 3:
                name = "UMTS";
                break;
            case 4:
                name = "";
                break;
            case 5:
                name = "";
                break;
            case 6:
                name = "";
                break;
            case 7:
                name = "";
                break;
            case 8:
                name = "";
                break;
            case 9:
                name = "HSUPA";
                break;
            case 10:
                name = "HSPA";
                break;
            case 11:
                name = "";
                break;
            case 12:
                name = "";
                break;
            case 13:
                name = "LTE";
                break;
            case 14:
                name = "";
                break;
            case 15:
                name = "HSPA+";
                break;
            default:
                name = "UNKNOWN";
                break;
        }

        return name;
    }


}
