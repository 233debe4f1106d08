package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the "new tasks" tab of ShareTaskListActivity (switchToNewTasks).
 */
final class ShareTaskListTapAction
    implements Action1
{

    private final ShareTaskListActivity activity;

    private ShareTaskListTapAction(ShareTaskListActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ShareTaskListActivity activity) {
        return new ShareTaskListTapAction(activity);
    }

    public void call(Object event) {
        activity.switchToNewTasks();
    }

}
