/*
 * Forwards a click on a WhiteDialog's confirm button to that dialog's listener by calling
 * onConfirm with the dialog itself.
 */
package com.fenterel.totoro.ui.widget;

import rx.functions.Action1;

final class ConfirmAction implements Action1 {
    private final WhiteDialog owner;

    private ConfirmAction(WhiteDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(WhiteDialog owner) {
        return new ConfirmAction(owner);
    }

    @Override
    public void call(Object clicked) {
        owner.listener.onConfirm(owner);
    }
}
