package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Action that casts its argument to View and forwards it to ShareTaskListActivity through
 * access$4500.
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
        ShareTaskListActivity.access$4500(activity, ((View) widget));
    }

}
