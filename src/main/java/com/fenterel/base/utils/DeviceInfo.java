/*
 * Collects device facts for logging and identification and opens system viewers. Build and system
 * values are read directly or through SystemUtil. Telephony values come from TelephonyManager and
 * fall back to "" when the service or value is missing. getDeviceId chains getImei and isImeiValid
 * before falling back to the Android id, and getSummary joins several of these values into one
 * line. Methods that take no Context use AppContext and return "" before it is set.
 */
package com.fenterel.base.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.fenterel.base.app.AppContext;
import com.fenterel.totoro.utils.PackerNg;

import java.io.File;

/**
 * Facts about the device and simple system intents. Values that need a permission or a service
 * that is missing come back empty rather than failing.
 */
public class DeviceInfo {

    public static boolean hasExternalStorage() {
        // Only the fully mounted state counts; read-only media reports a different state and gives
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getModel() {
        return SystemUtil.getModel();
    }

    public static String getBrand() {
        return SystemUtil.getBrand();
    }

    public static String getManufacturer() {
        return SystemUtil.getManufacturer();
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getRadioVersion() {
        return Build.getRadioVersion();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The IMEI (or MEID) of the phone, or "" without the phone state permission or telephony.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException without the permission, and the catch below
            // turns that into "".
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * A real IMEI or MEID: at least 14 characters and not all zeros.
     */
    public static boolean isImeiValid(String imei) {
        // Length is checked on the trimmed text, but the zero scan below runs on the text as
        // given.
        if (TextUtils.isEmpty(imei) || imei.trim().length() < 14) {
            return false;
        }
        // Any non-zero character makes the value valid, so fourteen zeros fail while a single
        // other digit among them passes.
        for (int i = 0; i < imei.length(); i++) {
            if (imei.charAt(i) != '0') {
                return true;
            }
        }
        return false;
    }

    /**
     * The IMEI when there is a valid one, otherwise the Android id.
     */
    public static String getDeviceId(Context context) {
        String imei = getImei(context);
        if (isImeiValid(imei)) {
            return imei;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes "", so this method never returns null.
        return androidId == null ? "" : androidId;
    }

    /**
     * Screen size in pixels as "width*height".
     */
    public static String getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Reads the metrics through Resources.getSystem() rather than an activity; a 1080 by 1920
        // screen gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * The MCC and MNC of the registered network ("46000"), or "" when unknown.
     */
    public static String getNetworkOperator() {
        Context context = AppContext.getContext();
        if (context == null) {
            return "";
        }
        // Unlike getImei, this call has no catch around it, so an exception from the service
        // reaches the caller.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm != null ? tm.getNetworkOperator() : null;
        return operator == null ? "" : operator;
    }

    /**
     * The name of the SIM's carrier, or "" when unknown.
     */
    public static String getCarrier(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm != null ? tm.getSimOperatorName() : null;
        return name == null ? "" : name;
    }

    /**
     * The distribution channel written into the APK, or "" when there is none.
     */
    public static String getAppChannel() {
        Context context = AppContext.getContext();
        // Before AppContext is set, no lookup happens; otherwise "" is passed as the second
        // argument to PackerNg.getMarket.
        return context == null ? "" : PackerNg.getMarket(context, "");
    }

    /**
     * A rough speed score: 25 points per CPU core and 25 per GB of memory.
     */
    public static int getDeviceScore(Context context) {
        // The maths is integer throughout. With 8 cores and 3.9 GB of memory the score is 8 * 25 +
        // 3 * 25 = 275, because memory is truncated to whole GB before it is scaled.
        int score = Runtime.getRuntime().availableProcessors() * 25;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            score += (int) (info.totalMem / (1024L * 1024L * 1024L)) * 25;
        }
        return score;
    }

    /**
     * One line describing the device, for logs.
     */
    public static String getSummary(Context context) {
        // getDeviceId may read the IMEI, so the summary contains it when the permission is
        // granted.
        return "model=" + getModel() + ", brand=" + getBrand() + ", manufacturer=" + getManufacturer()
                + ", sdk=" + getSdkVersion() + ", screen=" + getScreenSize() + ", deviceId=" + getDeviceId(context);
    }

    /**
     * Opens the address in a browser; does nothing when no app can show it.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the call start an activity from a non-activity Context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an image file in the gallery; does nothing when no app can show it.
     */
    public static void openImage(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The image MIME type lets any app that handles images offer to open the file.
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
