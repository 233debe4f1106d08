/*
 * Starts CompleteUserInfoActivity_ through its generated intent builder, with
 * setNeedCheckWechat(false) and the given mobile set on the intent. The method returns once the
 * start is requested.
 */
package com.fenterel.totoro.utils;

import android.content.Context;

import com.fenterel.totoro.activity.mine.CompleteUserInfoActivity_;

/**
 * Opens the page where the user binds a mobile number (phone number plus SMS code), without the
 * WeChat part that the withdraw flow adds.
 */
public class BindPhoneLauncher {

    /**
     * @param mobile number to prefill; empty for none
     * @param code   verification code already known; the page sends its own, so it is not passed on
     */
    public static void launch(Context context, String mobile, String code) {
        CompleteUserInfoActivity_.intentBuilder(context)
                .setNeedCheckWechat(false)
                .setMobile(mobile)
                .start();
    }
}
