package com.fenterel.totoro.common;

import android.app.Application;

import com.fenterel.base.app.AppContext;
import com.fenterel.jni.sds.SdsJniKeys;
import com.fenterel.sdk.SdkInitializer;

public class PluginApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the key and SDK setup below, which can read the global context.
        AppContext.setAppContext(this);
        SdsJniKeys.init2(this);
        SdkInitializer.init(this, AppConfig.getAppId(), AppConfig.getAppKey());
    }
}
