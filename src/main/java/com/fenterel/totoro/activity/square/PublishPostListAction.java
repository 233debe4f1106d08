/*
 * Adapts the album library's raw Action callback to PublishPostActivity.PUBLISH_POST_CALL_BACK for
 * results that are lists.
 */
package com.fenterel.totoro.activity.square;

import com.yanzhenjie.album.Action;

import java.util.ArrayList;

final class PublishPostListAction
    implements Action
{

    private final PublishPostActivity.PUBLISH_POST_CALL_BACK callback;

    private PublishPostListAction(PublishPostActivity.PUBLISH_POST_CALL_BACK callback) {
        this.callback = callback;
    }

    public static Action create(PublishPostActivity.PUBLISH_POST_CALL_BACK callback) {
        return new PublishPostListAction(callback);
    }

    @Override
    public void onAction(int requestCode, Object result) {
        // The cast to ArrayList fixes the argument type handed to the callback; a result of any
        // other type throws ClassCastException.
        callback.onAction(requestCode, ((ArrayList) result));
    }

}
