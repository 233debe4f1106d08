// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
