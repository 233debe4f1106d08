/*
 * Registers each instance with the default EventBus after creation and unregisters it on destroy,
 * so subclasses need at least one @Subscribe method or EventBus rejects the registration.
 */
package com.fenterel.totoro.activity.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

public class BaseBusActivity extends BaseAnnoActovity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
