/*
 * Forwards a click on a WhiteDialog's cancel button to that dialog's listener by calling onCancel
 * with the dialog itself.
 */
package com.fenterel.totoro.ui.widget;

import rx.functions.Action1;

final class CancelAction implements Action1 {
    private final WhiteDialog owner;

    private CancelAction(WhiteDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(WhiteDialog owner) {
        return new CancelAction(owner);
    }

    @Override
    public void call(Object clicked) {
        owner.listener.onCancel(owner);
    }
}
