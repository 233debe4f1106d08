/*
 * Click callback that closes the ShareDialog and shares its text and URL through
 * ShareHelper2.shareWebpageToWeChat with first argument 1, where the WeChat button passes 0.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.utils.ShareHelper2;

import rx.functions.Action1;

final class ShareMomentsClickAction implements Action1 {


    private final ShareDialog dialog;

    private ShareMomentsClickAction(ShareDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 of(ShareDialog dialog) {
        return new ShareMomentsClickAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
        ShareHelper2.shareWebpageToWeChat(1, dialog.context, dialog.shareText, dialog.shareUrl);
    }
}
