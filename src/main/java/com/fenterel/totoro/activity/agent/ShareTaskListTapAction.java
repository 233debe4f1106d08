package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Action that casts its argument to View and forwards it to ShareTaskListActivity through
 * access$4400.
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
        ShareTaskListActivity.access$4400(activity, ((View) event));
    }

}
