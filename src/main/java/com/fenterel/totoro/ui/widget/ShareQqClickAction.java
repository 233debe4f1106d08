/*
 * Click callback that closes the ShareDialog and passes its context, share text and share URL to
 * ShareHelper2.shareWebpageToQQ, reading them at click time.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.utils.ShareHelper2;

import rx.functions.Action1;

final class ShareQqClickAction implements Action1 {

    private final ShareDialog dialog;

    private ShareQqClickAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 of(ShareDialog dialog) {
        return new ShareQqClickAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
        ShareHelper2.shareWebpageToQQ(dialog.context, dialog.shareText, dialog.shareUrl);
    }
}
