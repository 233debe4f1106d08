/*
 * Device snapshot body: init copies the build constants, then, given a context, reads the secure
 * Android id and tries the telephony device id, returning this for chaining.
 */
package com.fenterel.totoro.data.net.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.Serializable;

/**
 * Device description sent with the channel package list (area/pack/app/list/{channel}), so the
 * server can pick the apps this device may still try.
 */
public class PlatinumRequestBody implements Serializable {

    public String imei;

    public String android_id;

    public String brand;

    public String model;

    public String os_version;

    public int sdk_int;

    /**
     * Fills the body from the device; the IMEI stays null without the phone state permission.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public PlatinumRequestBody init(Context context) {
        brand = Build.BRAND;
        model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        sdk_int = Build.VERSION.SDK_INT;
        // Without a context only the build fields are set and both ids stay null.
        if (context != null) {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A device with no telephony service yields a null manager and therefore a null
                // imei rather than a crash.
                imei = telephony == null ? null : telephony.getDeviceId();
            } catch (SecurityException | UnsupportedOperationException e) {
                imei = null;
            }
        }
        return this;
    }
}
