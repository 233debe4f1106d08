/*
 * Keeps the server-supplied configuration in public static fields that update overwrites in one
 * synchronized call, then announces the change by posting ConfigChangedEvent on the EventBus. The
 * first update also creates a single instance that registers itself on the bus.
 */
package com.fenterel.totoro.config;

import com.fenterel.base.utils.NumberUtils;
import com.fenterel.totoro.data.net.model.ConfigModel;
import com.fenterel.totoro.service2.EventBus;

/**
 * 从后台获取的配置信息
 */

public class AppConfig {
    // 提成比例
    public static long commissionPercent;

    // 完成设备扫描的奖励
    public static long scanAward;

    // 邀请人注册成功的奖励
    public static long invitedAward;

    // 分享的文案
    public static String shareContent;
    public static String shareTitle;
    public static String backgroundImage;

    // 发现页地址
    public static String discoverUrl;

    // 邀请页的背景图地址
    public static String inviteBackground;

    // 可输入的提现金额
    public static long[] withdrawScopes = new long[0];

    private static AppConfig instance = null;

    private AppConfig() {
        EventBus.getBus().register(this);
    }

    public synchronized static void update(ConfigModel appConfig) {
        commissionPercent = appConfig.commision_percent;
        scanAward = appConfig.scan_award;
        invitedAward = appConfig.invited_award;
        shareContent = appConfig.share_content;
        shareTitle = appConfig.share_title;
        backgroundImage = appConfig.background_image;
        discoverUrl = appConfig.discover_url;
        AppConfig.inviteBackground = appConfig.inviteBackground;
        // A missing or empty withdraw_scope keeps the previous scopes; otherwise each entry is
        // converted by NumberUtils.toLong with 1000L as its default argument.
        if (appConfig.withdraw_scope != null && appConfig.withdraw_scope.length > 0) {
            withdrawScopes = new long[appConfig.withdraw_scope.length];
            for (int i = 0; i < appConfig.withdraw_scope.length; i++) {
                withdrawScopes[i] = NumberUtils.toLong(appConfig.withdraw_scope[i], 1000L);
            }
        }
        // Created lazily on the first update, after the fields are set and before the event is
        // posted.
        if (instance == null) {
            instance = new AppConfig();
        }
        EventBus.getBus().post(new ConfigChangedEvent());
    }


    public static class ConfigChangedEvent {
    }
}
