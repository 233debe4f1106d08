/*
 * Gathers device and app facts: SDK level, phone brand, MIUI detection, version name and code,
 * hardware and network identifiers, and screen width and density. Most lookups catch their own
 * exceptions and fall back to false, 0, an empty string or null, so callers get a value rather
 * than an exception. Brand and version name are cached in static fields after their first lookup,
 * and version code after its first nonzero result, so later changes within the same process are
 * not seen.
 */
package com.fenterel.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 系统工具类
 */
public class SystemUtil {

    /**
     * 判断当前版本是否兼容目标版本
     */
    public static boolean isSdkAtLeast(int versionCode) {
        // Compares against the running SDK_INT: on API 17, isSdkAtLeast(14) is true and
        // isSdkAtLeast(21) is false.
        int currentVersion = getSdkVersion();
        return currentVersion >= versionCode;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Null until getVersionName first runs. It holds an empty string after a failed package
     * lookup.
     */
    private static String cachedVersionName = null;

    private static String cachedBrand = null;

    /**
     * 获取手机品牌名称，结果会被缓存
     */
    public static String getBrand() {
        String result;
        if (cachedBrand == null) {
            // Checks run in this fixed order and the first match wins, so a device matching two
            // checks gets the earlier name; for example, Build.BRAND huawei yields 华为.
            if (isSamsung()) {
                result = "三星";
            } else if (isHuawei()) {
                result = "华为";
            } else if (isXiaomi()) {
                result = "小米";
            } else if (isLenovo()) {
                result = "联想";
            } else if (isVivo()) {
                result = "vivo";
            } else if (isOppo()) {
                result = "oppo";
            } else if (isCoolpad()) {
                result = "酷派";
            } else if (isZte()) {
                result = "中兴";
            } else if (isMeizu()) {
                result = "魅族";
            } else if (isSony()) {
                result = "索尼";
            } else if (isHtc()) {
                result = "htc";
            } else if (isLge()) {
                result = "lg";
            } else {
                result = "";
            }
            // The empty string for an unknown brand is cached too, so later calls skip the checks
            // even when none matched.
            cachedBrand = result;
        }
        else result = cachedBrand;
        return result;
    }

    /**
     * 判定是否为samsung手机
     */
    public static boolean isSamsung() {
        boolean isSamsung = false;
        try {
            // Matches by substring on the lowercased brand, so any brand containing samsung
            // counts. A null Build.BRAND throws inside the try and yields false. The other brand
            // checks below follow the same pattern.
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("samsung")) {
                isSamsung = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSamsung;
    }

    /**
     * 判定是否为htc手机
     */
    public static boolean isHtc() {
        boolean isHtc = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("htc")) {
                isHtc = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHtc;
    }

    /**
     * 判定是否为sony手机
     */
    public static boolean isSony() {
        boolean isSony = false;
        try {
            // Reads Build.MANUFACTURER rather than Build.BRAND.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            if (manufacturer.contains("sony")) {
                isSony = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSony;
    }

    /**
     * 判定是否为lg手机
     */
    public static boolean isLge() {
        boolean isLge = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            // Matches the substring lge, so a brand reported as plain lg does not match.
            if (brand.contains("lge")) {
                isLge = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLge;
    }

    /**
     * 判定是否为lenovo手机
     */
    public static boolean isLenovo() {
        boolean isLenovo = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("lenovo")) {
                isLenovo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLenovo;
    }

    /**
     * 判定是否为coolpad(酷派)手机
     */
    public static boolean isCoolpad() {
        boolean isCoolpad = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("coolpad")) {
                isCoolpad = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCoolpad;
    }

    /**
     * 判定是否为华为手机
     */
    public static boolean isHuawei() {
        boolean isHuawei = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("huawei")) {
                isHuawei = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHuawei;
    }

    /**
     * 判定是否为中兴手机
     */
    public static boolean isZte() {
        boolean isZte = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("zte")) {
                isZte = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isZte;
    }

    /**
     * 判定是否为小米手机
     */
    public static boolean isXiaomi() {
        boolean isXiaomi = false;
        try {
            // Like isSony, this reads Build.MANUFACTURER rather than Build.BRAND.
            String brand = Build.MANUFACTURER.toLowerCase();
            if (brand.contains("xiaomi")) {
                isXiaomi = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isXiaomi;
    }

    /**
     * 判定是否为魅族手机
     */
    public static boolean isMeizu() {
        boolean isMeizu = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("meizu")) {
                isMeizu = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMeizu;
    }

    public static boolean isOppo() {
        boolean isOppo=false;
        try{
            String brand=Build.BRAND.toLowerCase();
            if (brand.contains("oppo")){
                isOppo=true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isOppo;
    }

    /**
     * 判断是否为vivo手机
     */
    public static boolean isVivo() {
        boolean isVivo = false;
        try {
            String brand = Build.BRAND.toLowerCase();
            if (brand.contains("vivo")) {
                isVivo = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVivo;
    }


    /**
     * 判断MIUI
     */
    public static boolean isMiui() {
        BufferedReader reader = null;
        try {
            // Scans /system/build.prop line by line and returns true on the first line starting
            // with the ro.miui.ui.version.code key. A missing or unreadable file gives false.
            reader = new BufferedReader(new FileReader(new File("/system/build.prop")));
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("ro.miui.ui.version.code")) {
                    return true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public enum InstallOption {
        AUTO, EXTERNAL, INTERNAL, ERROR
    }

    /**
     * 获取当前版本名字
     */
    public static String getVersionName(Context ctx) {
        if (cachedVersionName == null) {
            // A failed lookup caches an empty string, so later calls do not retry. A null
            // versionName from a found package leaves the cache null, so the next call looks it up
            // again.
            PackageInfo packageInfo = getPackageInfo(ctx, ctx.getPackageName(), 0);
            String versionname = "";
            if (packageInfo != null) {
                versionname = packageInfo.versionName;
                cachedVersionName = versionname;
            } else cachedVersionName = versionname;
        }
        return cachedVersionName;
    }

    /**
     * 获取 "版本名.版本号" 形式的版本字符串
     */
    public static String getVersionWithCode(Context ctx) {
        return getVersionName(ctx) + "." + getVersionCode(ctx);
    }

    /**
     * 获取手机设备MAC地址
     *
     * @param context
     * @return MAC地址
     */
    public static String getMacAddress(Context context) {
        // Returns null when there is no WifiManager or when getConnectionInfo throws or returns
        // null. Otherwise it returns whatever the platform reports.
        String macAddress = null;
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return macAddress;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) {
            return null;
        }
        macAddress = info.getMacAddress();
        return macAddress;
    }

    /**
     * 手机型号
     */
    public static String getModel() {
        return Build.MODEL.toLowerCase();
    }

    /***
     * 手机制造厂商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER.toLowerCase();
    }

    /***
     * 设备id
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getSdkString() {
        String sdkStr = "";
        try {
            // Build.VERSION.SDK is the SDK level as a string. If reading it throws, SDK_INT is
            // converted to a string instead.
            sdkStr = Build.VERSION.SDK;
        } catch (Exception e) {
            e.printStackTrace();
            sdkStr = getSdkInt() + "";
        }
        return sdkStr;
    }

    public static String getReleaseVersion() {
        String ver = "4.0";
        try {
            // If reading RELEASE throws, the SDK level string from getSdkString is returned in its
            // place.
            ver = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
            ver = getSdkString();
        }
        return ver;
    }

    /***
     * 获取android 系统版本
     */
    public static int getSdkInt() {
        int sdkInt = 0;
        try {
            sdkInt = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdkInt;
    }

    private static int cachedVersionCode = 0;

    /***
     * 获取当前版本号
     */
    public static int getVersionCode(Context ctx) {
        // 0 marks the cache as empty, so a failed lookup is retried on the next call. A
        // RuntimeException from the package manager is caught as well as a missing package.
        if (cachedVersionCode != 0) return cachedVersionCode;
        int code = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            code = packageInfo.versionCode;
            cachedVersionCode = code;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return code;
    }

    /***
     * 设备id
     */
    public static String getDeviceId(Context ctx) {
        String deviceId = "";
        try {
            TelephonyManager manager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a null manager or a refused permission, is swallowed and
            // leaves the empty string. The platform call itself may still return null.
            deviceId = manager.getDeviceId();
        } catch (Exception e) {

        }
        return deviceId;
    }

    /***
     * 获取SIM卡
     */
    public static String getSubscriberId(Context ctx) {
        String subscriberId = "";
        try {
            TelephonyManager manager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Same handling as getDeviceId: any exception yields the empty string.
            subscriberId = manager.getSubscriberId();
        } catch (Exception e) {

        }
        return subscriberId;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Returns null when the package is not installed or the package manager throws a
            // RuntimeException.
            packageInfo = packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static int getScreenWidth(Context ctx) {
        WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        return getDisplayWidth(manager);
    }


    public static int getDisplayWidth(WindowManager windowManager) {

        Display display = windowManager.getDefaultDisplay();
        int width = 0;

        // Three SDK bands pick the source: API 14 to 16 call getRawWidth by reflection, API 17 and
        // up use getRealSize, and older versions use DisplayMetrics.widthPixels.
        if (isSdkAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH) && !isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            //sdk v14+
            try {
                //through reflection
                Method getRawWidthMethod = Display.class.getMethod("getRawWidth");
                // Any failure here, including a missing method or a failed cast of the result, is
                // caught below and leaves width at 0.
                width = (Integer) getRawWidthMethod.invoke(display);

            } catch (Exception e) {

                e.printStackTrace();
            }

        } else if (isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            //sdk v17+
            Point realSize = new Point();
            // getRealSize reports the full display size without subtracting system decorations.
            display.getRealSize(realSize);
            width = realSize.x;
        } else {
            //Under sdk14. Through DisplayMetrics
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            width = dm.widthPixels;
        }

        return width;
    }

    /**
     * 获取当前设备dpi
     */
    public static int getDensityDpi(Context ctx) {
        // Taken from the context's Resources, so it reflects that context's current display
        // configuration.
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

}
