/*
 * Formats a Unix timestamp in seconds as a Chinese relative time such as "5分钟前"; a time of 0 gives
 * an empty string.
 */
package com.fenterel.totoro.utils;

public class TimeAgoUtils {

    public static String formatTimeAgo(long time) {
        if (time == 0) {
            return "";
        }
        long currentTime = System.currentTimeMillis() / 1000;
        // Examples: 7,200 seconds ago gives "2小时前", and 20 days gives "半个月前". A month counts as 30
        // days and a year as 360, so 400 days gives "1年前".
        long ago = currentTime - time;

        String result;

        if (ago < 60) {
            result = ago + "秒前";
        } else if (ago < 60 * 60) {
            result = ago / 60 + "分钟前";
        } else if (ago >= 60 * 60 && ago < 60 * 60 * 24) {
            result = ago / 60 / 60 + "小时前";
        } else if (ago >= 60 * 60 * 24 && ago < 60 * 60 * 24 * 15) {
            result = ago / 60 / 60 / 24 + "天前";
        } else if (ago >= 60 * 60 * 24 * 15 && ago < 60 * 60 * 24 * 30) {
            result = "半个月前";
        } else if (ago >= 60 * 60 * 24 * 30 && ago < 60 * 60 * 24 * 30 * 12) {
            result = ago / 60 / 60 / 24 / 30 + "个月前";
        } else if (ago >= 60 * 60 * 24 * 30 * 12) {
            result = ago / 60 / 60 / 24 / 30 / 12 + "年前";
        } else {
            result = "";
        }
        return result;
    }
}
