package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the reward row: ShareTaskListActivity opens the share results (openShareResults).
 */
final class ShareTaskListItemAction
    implements Action1
{

    private final ShareTaskListActivity activity;

    private ShareTaskListItemAction(ShareTaskListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ShareTaskListActivity activity) {
        return new ShareTaskListItemAction(activity);
    }

    public void call(Object widget) {
        activity.openShareResults();
    }

}
