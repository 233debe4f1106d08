/*
 * Callback interface for the install state of packages. AppManager calls onInstalled,
 * onUninstalled and onUpdated from package broadcasts, and onInstalled may receive null info.
 */
package com.fenterel.appmanager;

import com.fenterel.appmanager.error.Error;
import com.fenterel.appmanager.model.AppInfo;

/**
 * Install state changes of packages on the device, as seen by AppManager.
 */
public interface AppStateListener {

    void onInstalled(String packageName, AppInfo info);

    void onUninstalled(String packageName);

    void onUpdated(String packageName);

    void onInstallStarted(String packageName);

    void onInstallFailed(String packageName, Error error);

    void onUninstallStarted(String packageName);

    void onUninstallFailed(String packageName, Error error);
}
