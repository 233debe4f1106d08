/*
 * Sends named analytics events through Umeng's MobclickAgent. Most methods forward a fixed event
 * id and nothing else. A few methods first build a map with createBaseParams and then add their
 * own keys: banner clicks, app-wall entry, app live time, app-task finish and app-task launch.
 * createBaseParams calls putCommonParams, which fills in the Android version, app version and
 * device name. It also adds the province, city and sex from AppPrefs' WxUserInfo, plus the network
 * state. The app version, sex, province and city are cached in static fields on first use and
 * never refreshed, so every later event in the process reports the values seen at that first
 * lookup.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fenterel.base.utils.DateUtils;
import com.fenterel.base.utils.NetworkUtils;
import com.fenterel.base.utils.SystemUtil;
import com.fenterel.totoro.data.net.model.WxUserInfo;
import com.fenterel.totoro.event.model.Channel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟分析事件
 */
public class AnalyticsEvents {

    // 系统版本
    private static final String androidVersion = android.os.Build.VERSION.RELEASE;
    // app版本
    private static String cachedAppVersion;

    // 设备名称：品牌-型号
    private static final String deviceName = TextUtils.isEmpty(SystemUtil.getBrand()) ? "未知" : SystemUtil.getBrand() + "-" + android.os.Build.MODEL;

    // 自定义事件分享对象
    private static String shareTargetKey = "share_target";
    /**
     * These are public and non-final, so callers can read and reassign them; nothing in this class
     * reads them.
     */
    public static String shareToWechatText = "分享给朋友";
    public static String shareToMomentsText = "分享到朋友圈";
    public static String shareToQqText = "分享到QQ";
    public static String saveImageText = "保存图片";

    // 用户信息字段
    private static String cachedSex;
    /**
     * As with cachedSex, null means "not looked up yet". Once set, it holds either the user's
     * value or "未知" (when no WxUserInfo or only an empty field was found) for the rest of the
     * process.
     */
    private static String cachedProvince;
    private static String cachedCity;

    /**
     * The index is sent as its decimal string. The action goes into the map unchanged, so a null
     * action is stored as a null value.
     */
    public static void onBannerClick(Context context, int index, String action) {
        Map<String, String> params = createBaseParams(context);
        params.put("banner_item_index", String.valueOf(index));
        params.put("banner_item_action", action);

        MobclickAgent.onEvent(context, "banner_click", params);

    }

    /**
     * 模拟器 还是移动终端统计
     */
    public static void onDeviceType(Context context, boolean isSimulator) {
        // The flag picks one of two event ids; no params are attached.
        MobclickAgent.onEvent(context, isSimulator ? "emulator_device" : "mobile_phone_device");
    }

    /**
     * This event and the parameterless ones below send only the event id, without the common
     * params that createBaseParams builds.
     */
    public static void onClickMoApps(Context context) {
        MobclickAgent.onEvent(context, "click_mo_apps");
    }

    public static void onClickDownloadOrOpenMo(Context context) {
        MobclickAgent.onEvent(context, "click_to_download_or_open_mo");
    }

    public static void onClickEntryCooperate(Context context) {
        MobclickAgent.onEvent(context, "click_entry_cooperate");
    }

    public static void onClickEntryGg(Context context) {
        MobclickAgent.onEvent(context, "click_entry_gg");
    }

    public static void onClickEntryBxm(Context context) {
        MobclickAgent.onEvent(context, "click_entry_bxm");
    }

    public static void onClickEntryMo(Context context) {
        MobclickAgent.onEvent(context, "click_entry_mo");
    }

    public static void onClickEntryDd(Context context) {
        MobclickAgent.onEvent(context, "click_entry_dd");
    }

    public static void onClickEntryWdj(Context context) {
        MobclickAgent.onEvent(context, "click_entry_wdj");
    }

    public static void onClickEntryRedPackage(Context context) {
        MobclickAgent.onEvent(context, "click_entry_red_package");
    }

    public static void onClickEntryContent(Context context) {
        MobclickAgent.onEvent(context, "click_entry_content");
    }

    public static void onClickPromoteApp(Context context) {
        MobclickAgent.onEvent(context, "click_promote_app");
    }

    public static void onClickNewUserRedPackage1Entry(Context context) {
        MobclickAgent.onEvent(context, "click_new_user_red_package_1_entry");
    }

    public static void onClickNewUserRedPackage2Entry(Context context) {
        MobclickAgent.onEvent(context, "click_new_user_red_package_2_entry");
    }

    public static void onShowFillInAlipayInfoPage(Context context) {
        MobclickAgent.onEvent(context, "show_fill_in_alipay_info_page");
    }

    public static void onShowAlipaySuccessPage(Context context) {
        MobclickAgent.onEvent(context, "show_alipay_success_page");
    }

    public static void onShowQuestionsPage(Context context) {
        MobclickAgent.onEvent(context, "show_questions_page");
    }

    public static void onShowAlipayQaPage(Context context) {
        MobclickAgent.onEvent(context, "show_alipay_qa_page");
    }

    public static void onClickAlipayBtn(Context context) {
        MobclickAgent.onEvent(context, "click_alipay_btn");
    }

    public static void onClickCheckAnswerBtn(Context context) {
        MobclickAgent.onEvent(context, "click_check_answer_btn");
    }

    public static void onCopyLinkShopping(Context context) {
        MobclickAgent.onEvent(context, "event_copy_link_shopping");
    }

    /**
     * 点击分享红包
     */
    public static void onClickShareRedPackage(Context context) {
        MobclickAgent.onEvent(context, "click_share_red_package");
    }

    /**
     * 直接分享图片
     */
    public static void onShareImage(Context context, String saveImageOrWechat) {
        // This uses a bare map instead of createBaseParams, so the event carries only the
        // share_target key with the caller's label.
        Map<String, String> params = new HashMap<>();
        params.put(shareTargetKey, saveImageOrWechat);

        MobclickAgent.onEvent(context, "click_share_image", params);
    }

    /**
     * A fresh map is returned on every call, so keys added for one event never leak into another.
     */
    private static Map<String, String> createBaseParams(Context context) {
        HashMap<String, String> map = new HashMap<>();

        AnalyticsEvents.putCommonParams(context, map);

        return map;
    }

    /**
     * The user fields fall back to "未知" rather than null, so none of these cached values is ever
     * put as null.
     */
    private static void putCommonParams(Context context, Map<String, String> map) {
        map.put("android_version", androidVersion);
        map.put("app_version", getAppVersion(context));
        map.put("device_name", deviceName);
        map.put("wx_province", getProvince());
        map.put("wx_city", getCity());
        map.put("wx_sex", getSex());
        // Network state is not cached, so each event reports the state at the moment it is sent.
        map.put("net_state", NetworkUtils.getNetState(context));
    }

    private static String getAppVersion(Context context) {
        // The version is looked up on the first event that needs it and reused for every later
        // event.
        if (cachedAppVersion == null) {
            cachedAppVersion = SystemUtil.getVersionWithCode(context);
        }
        return cachedAppVersion;
    }

    private static String getSex() {
        if (cachedSex == null) {
            WxUserInfo userInfo = AppPrefs.getWxUserInfo();
            if (userInfo == null) {
                cachedSex = "未知";
            } else {
                // Sex 0 maps to "未知" and 1 maps to "男". Every other value, not only 2, maps to
                // "女".
                if (userInfo.sex == 0) {
                    cachedSex = "未知";
                } else {
                    cachedSex = userInfo.sex == 1 ? "男" : "女";
                }
            }
        }

        return cachedSex;
    }

    private static String getProvince() {
        if (cachedProvince == null) {
            WxUserInfo userInfo = AppPrefs.getWxUserInfo();
            // An empty province string is treated like a missing user, so it also becomes "未知".
            if (userInfo != null && !TextUtils.isEmpty(userInfo.province)) {
                cachedProvince = userInfo.province;
            } else {
                cachedProvince = "未知";
            }
        }

        return cachedProvince;
    }

    //获取市
    private static String getCity() {
        if (cachedCity == null) {
            WxUserInfo userInfo = AppPrefs.getWxUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.city)) {
                cachedCity = userInfo.city;
            } else {
                cachedCity = "未知";
            }
        }

        return cachedCity;
    }

    /**
     * These public, non-final strings are the ids that onViewDetails and onJoin send; reassigning
     * them changes what those methods report.
     */
    public static String viewDetailsEvent = "income_fragment_view_details";
    public static String joinEvent = "income_fragment_join";

    public static void onViewDetails(Context context) {
        MobclickAgent.onEvent(context, viewDetailsEvent);
    }

    public static void onJoin(Context context) {
        MobclickAgent.onEvent(context, joinEvent);
    }

    public static void onEnterEastContent(Context context) {
        MobclickAgent.onEvent(context, "enter_east_content");
    }

    /**
     * 点击信息流广告
     */
    public static void onClickFeedAd(Context context) {
        MobclickAgent.onEvent(context, "click_feed_ad");
    }

    /**
     * 展示信息流广告
     */
    public static void onShowFeedAd(Context context) {
        MobclickAgent.onEvent(context, "show_feed_ad");
    }

    /**
     * 分享文章至微信
     */
    public static void onShareNewsWx(Context context) {
        MobclickAgent.onEvent(context, "share_news_wx");
    }

    /**
     * 分享文章至微信朋友圈
     */
    public static void onShareNewsWxCircle(Context context) {
        MobclickAgent.onEvent(context, "share_news_wx_circle");
    }

    /**
     * 分享文章至QQ
     */
    public static void onShareNewsQq(Context context) {
        MobclickAgent.onEvent(context, "share_news_qq");
    }

    /**
     * 分享文章至QQ空间
     */
    public static void onShareNewsQzone(Context context) {
        MobclickAgent.onEvent(context, "share_news_qzone");
    }

    /**
     * 分享文章至微博
     */
    public static void onShareNewsWeibo(Context context) {
        MobclickAgent.onEvent(context, "share_news_weibo");
    }


    /**
     * channel is dereferenced without a null check, so callers of this method and onAppLiveTime
     * must pass a non-null channel.
     */
    public static void onEnterAppWall(Context context, Channel channel) {
        Map<String, String> map = createBaseParams(context);
        map.put("app_wall", channel.name());
        MobclickAgent.onEvent(context, "enter_appwall", map);
    }

    public static void onAppLiveTime(Context context, int duration, Channel channel) {
        Map<String, String> map = createBaseParams(context);
        map.put("app_wall", channel.name());
        // onEventValue attaches duration as the event's numeric value next to the params. Its unit
        // is whatever the caller measured.
        MobclickAgent.onEventValue(context, "app_live_time", map, duration);
    }

    public static void onFinishedAppTask(Context context, Channel channel) {
        // A null channel sends nothing.
        if (channel != null) {
            Map<String, String> map = createBaseParams(context);
            map.put("app_wall", channel.name());
            map.put("app_award", String.valueOf(channel.getTaskAmount()));


            // The channel picks the event id. For example, BAI_DU_WALL sends
            // "finished_play_app_task_bd", LAUNCH_TASK sends the plain "finished_play_app_task",
            // and any channel not listed falls through to "finished_play_app_task_wall". Each
            // sends value 1, so the event counts once.
            if (Channel.WAN_DOU_JIA_WALL.equals(channel)) {
                MobclickAgent.onEventValue(context, "finished_play_app_task_wdj", map, 1);
            } else if (Channel.BAI_DU_WALL.equals(channel)) {
                MobclickAgent.onEventValue(context, "finished_play_app_task_bd", map, 1);
            } else if (Channel.SHAN_DIAN_SHUA.equals(channel)) {
                MobclickAgent.onEventValue(context, "finished_play_app_task_totoro_channel", map, 1);
            } else if (Channel.LAUNCH_TASK.equals(channel)) {
                MobclickAgent.onEventValue(context, "finished_play_app_task", map, 1);
            } else {
                MobclickAgent.onEventValue(context, "finished_play_app_task_wall", map, 1);
            }
        }
    }

    public static void onLaunchAppTask(Context context, long createTime, Channel channel) {
        if (channel != null) {
            Map<String, String> map = createBaseParams(context);
            map.put("app_wall", channel.name());
            // createTime is paired with System.currentTimeMillis(), so it must be in epoch
            // milliseconds. The day count from DateUtils.daysBetween is sent as a string.
            map.put("launch_task_day", String.valueOf(DateUtils.daysBetween(createTime, System.currentTimeMillis())));
            MobclickAgent.onEvent(context, "launch_app_task", map);
        }
    }
}
