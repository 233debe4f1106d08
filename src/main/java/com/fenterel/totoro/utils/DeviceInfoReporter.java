/*
 * Uploads a one-time snapshot of build details and two JNIUtil identifiers, plus a caller-supplied
 * type, as a DeviceInfo record to the cloud backend, guarded by a preference flag.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.os.Build;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.fenterel.base.utils.DeviceInfo;
import com.fenterel.totoro.utils.emulatorintercept.JNIUtil;

public class DeviceInfoReporter {

    public static void report(Context context, String type) {
        if (!AppPrefs.isFirstReportDeviceInfo()) {
            return;
        }

        // The flag is set before the record is built and saved, so a save that throws AVException
        // is only logged and no later call tries again.
        AppPrefs.markFirstReportDeviceInfoDone();

        AVObject ava = new AVObject("DeviceInfo");
        ava.put("Model", DeviceInfo.getModel());
        ava.put("Brand", DeviceInfo.getBrand());
        ava.put("Product", DeviceInfo.getProduct());
        ava.put("Manufacturer", DeviceInfo.getManufacturer());
        ava.put("Radio_Version", DeviceInfo.getRadioVersion());
        ava.put("Sdk_Version", DeviceInfo.getSdkVersion());
        ava.put("Wlan0_mac", JNIUtil.mac(context, Build.VERSION.SDK_INT));
        ava.put("Wlan0_serialno", JNIUtil.serialno());
        ava.put("Device_Type", type);
        try {
            ava.save();
        } catch (AVException e) {
            e.printStackTrace();
        }
    }
}
