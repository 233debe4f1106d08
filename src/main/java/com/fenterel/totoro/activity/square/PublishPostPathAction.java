/*
 * Adapts the album library's raw Action callback to PublishPostActivity.PUBLISH_POST_CALL_BACK for
 * results that are a single String.
 */
package com.fenterel.totoro.activity.square;

import com.yanzhenjie.album.Action;

final class PublishPostPathAction
    implements Action
{

    private final PublishPostActivity.PUBLISH_POST_CALL_BACK callback;

    private PublishPostPathAction(PublishPostActivity.PUBLISH_POST_CALL_BACK callback) {
        this.callback = callback;
    }

    public static Action create(PublishPostActivity.PUBLISH_POST_CALL_BACK callback) {
        return new PublishPostPathAction(callback);
    }

    @Override
    public void onAction(int requestCode, Object result) {
        // requestCode passes through unchanged. A result that is not a String throws
        // ClassCastException.
        callback.onAction(requestCode, ((String) result));
    }

}
