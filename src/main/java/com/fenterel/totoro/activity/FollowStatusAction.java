/*
 * Consumes the FollowResult emitted by the follow check and acts on the activity it was built
 * with.
 */
package com.fenterel.totoro.activity;

import android.text.TextUtils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.data.net.model.FollowResult;

import rx.functions.Action1;

/**
 * Answer of FollowWxActivity's follow check: a confirmed follow closes the screen with RESULT_OK,
 * otherwise the server's reason is shown and the screen stays.
 */
final class FollowStatusAction implements Action1<FollowResult> {

    private final FollowWxActivity activity;

    FollowStatusAction(FollowWxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(FollowResult result) {
        // A null result does nothing. A result with exists false and an empty errDesc also does
        // nothing, so no message appears.
        if (result != null && result.exists) {
            activity.finishWithResult();
        } else if (result != null && !TextUtils.isEmpty(result.errDesc)) {
            ToastUtils.show(result.errDesc);
        }
    }
}
