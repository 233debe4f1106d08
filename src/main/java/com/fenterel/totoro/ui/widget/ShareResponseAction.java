/*
 * Receives the share-URL response for a ShareDialog. On an OK response it stores the result as
 * shareUrl and calls setupAndShow(); otherwise nothing is shown.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;

import rx.functions.Action1;

final class ShareResponseAction implements Action1 {

    private final ShareDialog dialog;

    private ShareResponseAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 of(ShareDialog dialog) {
        return new ShareResponseAction(dialog);
    }


    @Override
    public void call(Object o) {
        BaseResponse response = (BaseResponse) o;
        if (ResponseUtils.checkResponseOk(response)) {
            // Throws ClassCastException if the result is not a String.
            dialog.shareUrl = (String) response.result;
            dialog.setupAndShow();
        }
    }
}
