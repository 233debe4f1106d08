/*
 * RxJava callback that passes a task-list response to ShareTaskListActivity.onTasksLoaded,
 * together with the position fixed in create.
 */
package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ShareTaskListResultAction
    implements Action1
{

    private final ShareTaskListActivity activity;
    private final int position;

    private ShareTaskListResultAction(ShareTaskListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Action1 create(ShareTaskListActivity activity, int position) {
        return new ShareTaskListResultAction(activity, position);
    }

    /**
     * An emitted item that is not a BaseResponse fails this cast with ClassCastException.
     */
    public void call(Object response) {
        activity.onTasksLoaded(position, ((BaseResponse) response));
    }

}
