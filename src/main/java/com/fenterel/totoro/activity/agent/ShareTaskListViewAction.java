package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Action that casts its argument to View and forwards it to ShareTaskListActivity through
 * access$4300.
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
        ShareTaskListActivity.access$4300(activity, ((View) event));
    }

}
