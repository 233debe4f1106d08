/*
 * Each public method sends one fixed event id through MobclickAgent.onEvent with the caller's
 * context. There is no state, no parameter beyond the context, and no return value. The string
 * literal, not the method name, is what gets counted. Renaming a method changes nothing reported,
 * while editing a literal starts a new id.
 */
package com.fenterel.totoro.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng click events. Each method reports one event whose id is the method name in snake case,
 * in the style of the ids AnalyticsEvents reports.
 */
public class MobclickEvents {

    public static void cancelIgnore(Context context) {
        // Only the id is passed, with no attributes or values attached to the event.
        MobclickAgent.onEvent(context, "cancel_ignore");
    }

    /**
     * Three ids start with check_in and cover opening the treasure, sign and to_sign.
     */
    public static void checkInOpenTreasure(Context context) {
        MobclickAgent.onEvent(context, "check_in_open_treasure");
    }

    public static void checkInSign(Context context) {
        MobclickAgent.onEvent(context, "check_in_sign");
    }

    public static void checkInToSign(Context context) {
        MobclickAgent.onEvent(context, "check_in_to_sign");
    }

    /**
     * The click_*_bar ids cover discover, home, invite and mine. Methods run in alphabetical
     * order, which places click_lucky_pan among them.
     */
    public static void clickDiscoverBar(Context context) {
        MobclickAgent.onEvent(context, "click_discover_bar");
    }

    public static void clickHomeBar(Context context) {
        MobclickAgent.onEvent(context, "click_home_bar");
    }

    public static void clickInviteBar(Context context) {
        MobclickAgent.onEvent(context, "click_invite_bar");
    }

    public static void clickLuckyPan(Context context) {
        MobclickAgent.onEvent(context, "click_lucky_pan");
    }

    public static void clickMineBar(Context context) {
        MobclickAgent.onEvent(context, "click_mine_bar");
    }

    /**
     * Like the mine_*_to_open ids below, this id ends in to_open.
     */
    public static void discoverGuildToOpen(Context context) {
        MobclickAgent.onEvent(context, "discover_guild_to_open");
    }

    /**
     * The flaunt_lucky_pan ids take one of five suffixes: qq, qqzone, wb, wx and wxcircle.
     * open_treasure_box and show_coin reuse the same five.
     */
    public static void flauntLuckyPanQq(Context context) {
        MobclickAgent.onEvent(context, "flaunt_lucky_pan_qq");
    }

    public static void flauntLuckyPanQqzone(Context context) {
        MobclickAgent.onEvent(context, "flaunt_lucky_pan_qqzone");
    }

    public static void flauntLuckyPanWb(Context context) {
        MobclickAgent.onEvent(context, "flaunt_lucky_pan_wb");
    }

    public static void flauntLuckyPanWx(Context context) {
        MobclickAgent.onEvent(context, "flaunt_lucky_pan_wx");
    }

    public static void flauntLuckyPanWxcircle(Context context) {
        MobclickAgent.onEvent(context, "flaunt_lucky_pan_wxcircle");
    }

    public static void ignore(Context context) {
        MobclickAgent.onEvent(context, "ignore");
    }

    /**
     * The invite ids use different suffixes from the flaunt ones, such as wx_circle and wx_friends
     * rather than wxcircle and wx, so they count as separate ids.
     */
    public static void inviteQqFriends(Context context) {
        MobclickAgent.onEvent(context, "invite_qq_friends");
    }

    public static void inviteQqQzoneFriends(Context context) {
        MobclickAgent.onEvent(context, "invite_qq_qzone_friends");
    }

    public static void inviteSaveImage(Context context) {
        MobclickAgent.onEvent(context, "invite_save_image");
    }

    public static void inviteWeibo(Context context) {
        MobclickAgent.onEvent(context, "invite_weibo");
    }

    public static void inviteWxCircle(Context context) {
        MobclickAgent.onEvent(context, "invite_wx_circle");
    }

    public static void inviteWxFriends(Context context) {
        MobclickAgent.onEvent(context, "invite_wx_friends");
    }

    /**
     * Seven ids in the mine_*_to_open pattern follow, one per method.
     */
    public static void mineContactToOpen(Context context) {
        MobclickAgent.onEvent(context, "mine_contact_to_open");
    }

    public static void mineEarnMoneyGuideToOpen(Context context) {
        MobclickAgent.onEvent(context, "mine_earn_money_guide_to_open");
    }

    public static void mineIncomeRecordToOpen(Context context) {
        MobclickAgent.onEvent(context, "mine_income_record_to_open");
    }

    public static void mineRedpackListToOpen(Context context) {
        MobclickAgent.onEvent(context, "mine_redpack_list_to_open");
    }

    public static void mineReviewManagerToOpen(Context context) {
        MobclickAgent.onEvent(context, "mine_review_manager_to_open");
    }

    public static void mineVipToOpen(Context context) {
        MobclickAgent.onEvent(context, "mine_vip_to_open");
    }

    public static void mineWithdrawRecordToOpen(Context context) {
        MobclickAgent.onEvent(context, "mine_withdraw_record_to_open");
    }

    /**
     * Same five suffixes as flaunt_lucky_pan, in the same order.
     */
    public static void openTreasureBoxQq(Context context) {
        MobclickAgent.onEvent(context, "open_treasure_box_qq");
    }

    public static void openTreasureBoxQqzone(Context context) {
        MobclickAgent.onEvent(context, "open_treasure_box_qqzone");
    }

    public static void openTreasureBoxWb(Context context) {
        MobclickAgent.onEvent(context, "open_treasure_box_wb");
    }

    public static void openTreasureBoxWx(Context context) {
        MobclickAgent.onEvent(context, "open_treasure_box_wx");
    }

    public static void openTreasureBoxWxcircle(Context context) {
        MobclickAgent.onEvent(context, "open_treasure_box_wxcircle");
    }

    /**
     * The share_task ids use the invite-style wx_circle and wx_friends spellings, plus a
     * save_image target like invite_save_image.
     */
    public static void shareTaskToSaveImage(Context context) {
        MobclickAgent.onEvent(context, "share_task_to_save_image");
    }

    public static void shareTaskToWxCircle(Context context) {
        MobclickAgent.onEvent(context, "share_task_to_wx_circle");
    }

    public static void shareTaskToWxFriends(Context context) {
        MobclickAgent.onEvent(context, "share_task_to_wx_friends");
    }

    /**
     * show_coin again uses qq, qqzone, wb, wx and wxcircle.
     */
    public static void showCoinQq(Context context) {
        MobclickAgent.onEvent(context, "show_coin_qq");
    }

    public static void showCoinQqzone(Context context) {
        MobclickAgent.onEvent(context, "show_coin_qqzone");
    }

    public static void showCoinWb(Context context) {
        MobclickAgent.onEvent(context, "show_coin_wb");
    }

    public static void showCoinWx(Context context) {
        MobclickAgent.onEvent(context, "show_coin_wx");
    }

    public static void showCoinWxcircle(Context context) {
        MobclickAgent.onEvent(context, "show_coin_wxcircle");
    }

    /**
     * The last three ids all start with task_.
     */
    public static void taskSubmit(Context context) {
        MobclickAgent.onEvent(context, "task_submit");
    }

    public static void taskSubmitPageLoadFinished(Context context) {
        MobclickAgent.onEvent(context, "task_submit_page_load_finished");
    }

    public static void taskTempSave(Context context) {
        MobclickAgent.onEvent(context, "task_temp_save");
    }
}
