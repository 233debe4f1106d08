/*
 * Rx Action1 adapter. Any value emitted by the subscribed click stream calls
 * switchToHighCommission on the ShareTaskListActivity passed to create, and create returns a new
 * instance each time.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the "high commission" tab of ShareTaskListActivity (switchToHighCommission).
 */
final class ShareTaskListHighCommissionClickAction
    implements Action1
{

    private final ShareTaskListActivity activity;

    private ShareTaskListHighCommissionClickAction(ShareTaskListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ShareTaskListActivity activity) {
        return new ShareTaskListHighCommissionClickAction(activity);
    }

    public void call(Object view) {
        activity.switchToHighCommission();
    }

}
