/*
 * Callback interface for AppManager: one method for each package broadcast, plus the outcome of
 * loading a new package's info, which is either the info or an error.
 */
package com.fenterel.appmanager;

import com.fenterel.appmanager.error.Error;
import com.fenterel.appmanager.model.AppInfo;

/**
 * Package broadcasts relayed by AppManager, and the loading of the added app's info.
 */
public interface AppManagerListener {

    void onPackageAdded(String packageName);

    void onPackageRemoved(String packageName);

    void onPackageChanged(String packageName);

    void onPackageReplaced(String packageName);

    void onAppLoaded(String packageName, AppInfo appInfo);

    void onLoadError(String packageName, Error error);

    void onRemoveError(String packageName, Error error);
}
