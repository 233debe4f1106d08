/*
 * Broadcast receiver bound to MainActivity that tries to obtain the device MAC address through
 * JNIUtil, switching Wi-Fi back on when needed. On a Wi-Fi state change it reads the MAC. Once the
 * MAC is non-empty, it saves it to AppPrefs, resets the restart counter, hands it to the activity
 * and unregisters itself. While the MAC stays empty it re-enables Wi-Fi and sends a custom RECEIVE
 * broadcast. After five failed tries in the enabled state, or at once in the unknown state, it
 * first reports the device as an emulator. The restart count lives in AppPrefs, so retries carry
 * over between receiver instances.
 */
package com.fenterel.totoro.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.data.net.model.AgentConfigEnum;
import com.fenterel.totoro.utils.emulatorintercept.JNIUtil;

/**
 * 过滤广播事件操作
 */

public class WifiReceive extends BroadcastReceiver {

    private String macAddress;
    private MainActivity activity;
    private WifiManager wifiManager;
    /**
     * Becomes true on the first Wi-Fi state broadcast. Until then, any other action received
     * enables Wi-Fi and sends the RECEIVE broadcast.
     */
    private boolean stateChanged = false;

    public WifiReceive(MainActivity activity) {
        this.activity = activity;
        if (wifiManager == null) {
            wifiManager = (WifiManager) this.activity.getSystemService(Context.WIFI_SERVICE);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to 0, which is WIFI_STATE_DISABLING, so it takes the
            // disabling branch.
            int mWifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            stateChanged = true;
            switch (mWifistate) {
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                    // macAddress here holds whatever an earlier enabled-state broadcast read. If
                    // it is empty, Wi-Fi is switched back on, which produces a new state change.
                    if (!TextUtils.isEmpty(macAddress)) {
                        AppPrefs.setMac(macAddress);
                        AppPrefs.setRestartCount(0);
                        activity.macAddress = macAddress;
                        try {
                            // Unregistering can throw if the receiver is already unregistered; the
                            // error is printed and ignored.
                            activity.unregisterReceiver(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        wifiManager.setWifiEnabled(true);
                        context.sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
                    }
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                case WifiManager.WIFI_STATE_ENABLED:
                    // isWifiEnabled is true only in the enabled state, so an ENABLING broadcast
                    // normally falls through with nothing done.
                    if (wifiManager.isWifiEnabled()) {
                        macAddress = JNIUtil.mac(context, Build.VERSION.SDK_INT);
                        if (!TextUtils.isEmpty(macAddress)) {
                            AppPrefs.setMac(macAddress);
                            AppPrefs.setRestartCount(0);
                            activity.macAddress = macAddress;
                            try {
                                activity.unregisterReceiver(this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Stored counts 0 to 4 each schedule one retry and store count+1. At 5
                            // the device is reported as an emulator instead, and the count is
                            // reset only when a MAC is found.
                            int count = AppPrefs.getRestartCount();
                            if (count < 5) {
                                AppPrefs.setRestartCount(++count);
                                // The retry reads the MAC again 100 ms later. If it is still
                                // empty, it re-enables Wi-Fi and sends RECEIVE instead of waiting
                                // for another state change.
                                ToastUtils.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        macAddress = JNIUtil.mac(context, Build.VERSION.SDK_INT);
                                        if (!TextUtils.isEmpty(macAddress)) {
                                            AppPrefs.setMac(macAddress);
                                            AppPrefs.setRestartCount(0);
                                            activity.macAddress = macAddress;
                                            try {
                                                activity.unregisterReceiver(WifiReceive.this);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            wifiManager.setWifiEnabled(true);
                                            context.sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
                                        }
                                    }
                                }, 100);
                            } else {
                                ToastUtils.runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AnalyticsEvents.onDeviceType(activity, true);
                                        DeviceInfoReporter.report(activity, AgentConfigEnum.DevicdType.EMULATOR.getDesc());
                                        wifiManager.setWifiEnabled(true);
                                        context.sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
                                    }
                                }, 100);
                            }
                        }
                    }
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    // The unknown state gets a single read with no retry count; an empty result
                    // goes straight to the emulator report.
                    macAddress = JNIUtil.mac(context, Build.VERSION.SDK_INT);
                    if (!TextUtils.isEmpty(macAddress)) {
                        AppPrefs.setMac(macAddress);
                        AppPrefs.setRestartCount(0);
                        activity.macAddress = macAddress;
                        try {
                            activity.unregisterReceiver(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsEvents.onDeviceType(activity, true);
                                DeviceInfoReporter.report(activity, AgentConfigEnum.DevicdType.EMULATOR.getDesc());
                                wifiManager.setWifiEnabled(true);
                                context.sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
                            }
                        }, 100);
                    }
                    break;
            }
        } else if (!stateChanged) {
            // Covers any non-state action that arrives before the first state change, such as the
            // RECEIVE broadcast if this receiver is registered for it.
            wifiManager.setWifiEnabled(true);
            context.sendBroadcast(new Intent("com.fenterel.totoro.RECEIVE"));
        }
    }
}
