/*
 * Builds Sensors Analytics events for app screens and actions. Each public track method packs its
 * arguments into a JSONObject under fixed keys and hands it, with a fixed event name, to
 * sendEvent, which passes both to the shared SensorsDataAPI instance. A few wrappers only forward
 * to another track method, so two call names report the same event. identifyAccount ties later
 * events to the cached account by setting profile properties and logging in with the account id.
 * trackAppInstall records the install with a channel read from manifest meta-data. When building
 * the JSON fails, the error is printed and the event is not sent.
 */
package com.fenterel.totoro.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.fenterel.totoro.data.cache.CacheRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsUtils {

    /**
     * Reads the YOUR_DOWNLOAD_CHANNEL meta-data value from the manifest as DownloadChannel and
     * reports it through trackInstallation as AppInstall. Every Exception is caught and printed,
     * so no exception from install tracking reaches the caller.
     */
    public static void trackAppInstall(Context context) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", SensorsDataUtils.getApplicationMetaData(context,"YOUR_DOWNLOAD_CHANNEL"));
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Needs a cached account and stored Wx user info. It puts lm_id and nick_name on the user
     * profile through profileSetOnce, then logs in with the same account id. Only JSONException is
     * caught here.
     */
    public static void identifyAccount() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("lm_id", CacheRegistry.getAccountCache().get().id);
            properties.put("nick_name", AppPrefs.getWxUserInfo().nickname);
            SensorsDataAPI.sharedInstance().profileSetOnce(properties);
            // login takes a String id, so the cached numeric id is converted: id 1024 logs in as
            // "1024".
            String userId = String.valueOf(CacheRegistry.getAccountCache().get().id);
            SensorsDataAPI.sharedInstance().login(userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every track method below reaches the SDK through this one call, either directly or through
     * another track method.
     */
    private static void sendEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    /**
     * Reports a task-list view. Only category, task_title and task_id are put into the event.
     */
    public static void trackViewTaskTable (String category, String taskTitle, long taskPrice, long taskFreeNum, long taskId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("category", category);
            properties.put("task_title", taskTitle);
            properties.put("task_id", taskId);

            sendEvent("ViewTaskTable", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * serviceId arrives as text but is sent as a number, so it must parse with Long.parseLong
     * ("42" becomes 42). A NumberFormatException is not a JSONException, so it is not caught here
     * and reaches the caller.
     */
    public static void trackViewTaskDetail (String from, String category, String taskTitle, long taskPrice, long taskFreeNum, String expireTime, String maxCostOfSubmitTime, String maxCostOfCheckTime, String serviceId, long taskId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("category", category);
            properties.put("task_title", taskTitle);
            properties.put("task_price", taskPrice);
            properties.put("task_free_num", taskFreeNum);
            properties.put("expire_time", expireTime);
            properties.put("max_cost_of_submit_time", maxCostOfSubmitTime);
            properties.put("max_cost_of_check_time", maxCostOfCheckTime);
            properties.put("service_id", Long.parseLong(serviceId));
            properties.put("task_id", taskId);

            sendEvent("ViewTaskDetail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The three strings are sent as given. As with JSONObject.put everywhere here, a null value
     * removes its key instead of sending null.
     */
    public static void trackShareInvitation (String from, String shareContent, String shareType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("share_content", shareContent);
            properties.put("share_type", shareType);
            sendEvent("ShareInvitation", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports how many items are still being checked on the page named by from.
     * trackSubmittedTaskCount also ends up here.
     */
    public static void trackViewCheckProcessing (String from, int processingNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("processing_num", processingNum);

            sendEvent("ViewCheckProcessing", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void trackViewCheckSuccess (String from, int successNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("success_num", successNum);

            sendEvent("ViewCheckSuccess", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void trackViewCheckFail (String from, int failNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("fail_num", failNum);

            sendEvent("ViewCheckFail", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The task list counts: submitted tasks are the ones being checked, passed the successful and
     * failed the failed ones, reported like the check pages.
     */
    public static void trackSubmittedTaskCount(String from, int count) {
        trackViewCheckProcessing(from, count);
    }

    public static void trackPassedTaskCount(String from, int count) {
        trackViewCheckSuccess(from, count);
    }

    public static void trackFailedTaskCount(String from, int count) {
        trackViewCheckFail(from, count);
    }

    /**
     * A coin page seen from the given page, with the coins shown there.
     */
    public static void track(String from, long coinNum) {
        // Same as calling trackSeeCoinPage directly, so the event name is SeeCoinPage.
        trackSeeCoinPage(from, coinNum);
    }

    /**
     * A sign-in is reported as the CheckIn event with checkin_days and coins.
     */
    public static void trackSignIn(int checkinDays, long coins) {
        trackCheckIn(checkinDays, coins);
    }

    /**
     * A treasure opening is reported as OpenBox with its coin count.
     */
    public static void trackOpenTreasure(long coins) {
        trackOpenBox(coins);
    }

    public static void trackSeeCoinPage (String from, long coinNum) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("coin_num", coinNum);

            sendEvent("SeeCoinPage", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike most keys in this class, isFirst is sent in camelCase, so queries on this event must
     * use that exact name.
     */
    public static void trackLookNews (String from, boolean isFirst, long coins) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("isFirst", isFirst);
            properties.put("coins", coins);

            sendEvent("LookNews", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shorthand for reporting a share as successful, with share_news_status set to true.
     */
    public static void trackShareNewsDefault (int link, String shareType){
        trackShareNews(link, shareType, true);
    }


    /**
     * shareType is a numeric code given as text. A null shareType makes the String switch throw
     * NullPointerException.
     */
    public static void trackShareNews (int link, String shareType, boolean shareNewsStatus) {
        // Codes "20" to "24" are replaced by the matching label below. Any other value, such as
        // "25", is sent unchanged as share_type.
        switch (shareType) {
            case "20":
                shareType  = "微信";
                break;
            case "21":
                shareType = "朋友圈";
                break;
            case "22": {
                shareType = "QQ";
            }
                break;
            case "23": {
                shareType = "QQ空间";

            }
                break;
            case "24":
                shareType = "微博";
                break;
            default:
                break;
        }

        JSONObject properties = new JSONObject();
        try {
            // link is sent as a string: 7 becomes "7".
            properties.put("link", String.valueOf(link));
            properties.put("share_type", shareType);
            properties.put("share_news_status", shareNewsStatus);

            sendEvent("ShareNews", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackOpenBox(long coins) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("coins", coins);

            sendEvent("OpenBox", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void trackCheckIn (int checkinDays, long coins) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("checkin_days", checkinDays);
            properties.put("coins", coins);

            sendEvent("CheckIn", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackJoinGuild (String guildName, int guildMember, int guildLeaderId){
        JSONObject properties = new JSONObject();
        try {
            properties.put("guild_name", guildName);
            properties.put("guild_member", guildMember);
            properties.put("guild_leader_id", guildLeaderId);

            sendEvent("JoinGuild", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackService (String from, String serviceName, long serviceId, long taskId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("service_name", serviceName);
            properties.put("service_id", serviceId);
            properties.put("task_id", taskId);

            sendEvent("Service", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackGetSms (boolean success, String requestSmsType, String errMessage) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("success", success);
            properties.put("request_sms_type", requestSmsType);
            // A null or empty errMessage becomes "", so err_message is always present. Passing
            // null to put would drop the key instead.
            if (TextUtils.isEmpty(errMessage)) {
                errMessage = "";
            }
            properties.put("err_message", errMessage);

            sendEvent("GetSms", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackLogin (boolean success, String loginType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("success", success);
            properties.put("login_type", loginType);

            sendEvent("Login", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackWithdrawType (long amount, String withdrawType) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("amount", amount);
            properties.put("withdraw_type", withdrawType);
            sendEvent("WithdrawType", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * amount is a boxed Long, so a null amount drops the amount key instead of failing. name,
     * phone and account are sent exactly as passed.
     */
    public static void trackLaunchWithdraw (Long amount, String withdrawType, String account, String name, String phone) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("amount", amount);
            properties.put("withdraw_type", withdrawType);
            properties.put("name", name);
            properties.put("phone", phone);
            properties.put("account", account);

            sendEvent("LaunchWithdraw", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike trackGetSms, a null errMsg is not replaced, so the event then has no err_message key.
     * A null amount likewise drops amount.
     */
    public static void trackWithdrawSuccess (Long amount, boolean success, String withdrawType, String errMsg) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("amount", amount);
            properties.put("withdraw_type", withdrawType);
            properties.put("success", success);
            properties.put("err_message", errMsg);

            sendEvent("WithdrawSuccess", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEnterWithdraw (String from, long balance) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("from", from);
            properties.put("balance", balance);
            sendEvent("EnterWithdraw", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackQuitTaskList (long taskId){
        JSONObject properties = new JSONObject();
        try {
            properties.put("task_id", taskId);
            sendEvent("QuitTaskList", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
