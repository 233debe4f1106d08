// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
    /** The Activity a tap on a message notification opens. */
    public Class<?> notificationEntrance;
}
