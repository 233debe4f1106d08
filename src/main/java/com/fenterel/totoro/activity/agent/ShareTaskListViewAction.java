package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the "high commission" tab of ShareTaskListActivity (switchToHighCommission).
 */
final class ShareTaskListViewAction
    implements Action1
{

    private final ShareTaskListActivity activity;

    private ShareTaskListViewAction(ShareTaskListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ShareTaskListActivity activity) {
        return new ShareTaskListViewAction(activity);
    }

    public void call(Object event) {
        activity.switchToHighCommission();
    }

}
