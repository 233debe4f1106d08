/*
 * Rx Action1 adapter holding one ShareTaskListActivity. call ignores its argument and runs
 * openShareResults, so any value on the subscribed stream triggers it. create returns a fresh
 * instance per call.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the reward row: ShareTaskListActivity opens the share results (openShareResults).
 */
final class ShareTaskListRewardClickAction
    implements Action1
{

    private final ShareTaskListActivity activity;

    private ShareTaskListRewardClickAction(ShareTaskListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ShareTaskListActivity activity) {
        return new ShareTaskListRewardClickAction(activity);
    }

    public void call(Object view) {
        activity.openShareResults();
    }

}
