/*
 * Click callback that closes the ShareDialog and shares its text and URL through
 * ShareHelper2.shareWebpageToWeChat with first argument 0, where the Moments button passes 1.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.utils.ShareHelper2;

import rx.functions.Action1;

final class ShareWechatClickAction implements Action1 {


    private final ShareDialog dialog;

    private ShareWechatClickAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 of(ShareDialog dialog) {
        return new ShareWechatClickAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
        ShareHelper2.shareWebpageToWeChat(0, dialog.context, dialog.shareText, dialog.shareUrl);
    }
}
