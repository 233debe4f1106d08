/*
 * Eagerly created singleton that sends withdraw-page events to Umeng analytics and skips an event
 * when no application context is available.
 */
package com.fenterel.totoro.stats;

import android.content.Context;

import com.fenterel.base.app.AppContext;
import com.umeng.analytics.MobclickAgent;

/**
 * Umeng events of the withdraw page, with snake-case ids like AnalyticsEvents.
 */
public class StatsReporter {

    private static final StatsReporter INSTANCE = new StatsReporter();

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * A withdrawal was tried before any account information was loaded.
     */
    public void onNoAccount() {
        Context context = AppContext.getContext();
        // Without an application context the event is dropped silently instead of being passed to
        // MobclickAgent.
        if (context != null) {
            MobclickAgent.onEvent(context, "withdraw_no_account");
        }
    }
}
