/*
 * RxJava callback for ShareTaskResultActivity. It pairs each emitted response with the position
 * captured in create and passes both to onTasksLoaded, so the activity can tell its loads apart.
 */
package com.fenterel.totoro.activity.agent;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class ShareTaskResultAction
    implements Action1
{

    private final ShareTaskResultActivity activity;
    /**
     * Fixed per instance, so every result this action receives is reported for this one position.
     */
    private final int position;

    private ShareTaskResultAction(ShareTaskResultActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public static Action1 create(ShareTaskResultActivity activity, int position) {
        return new ShareTaskResultAction(activity, position);
    }

    /**
     * The response is cast to BaseResponse before it reaches onTasksLoaded.
     */
    public void call(Object response) {
        activity.onTasksLoaded(position, ((BaseResponse) response));
    }

}
