/*
 * Close-button action for ChangePhoneDialog. It dismisses the dialog and then posts SEND_SMS_CODE
 * on the default EventBus, where any registered subscriber receives it.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.event.model.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

final class DismissAndSendSmsAction implements Action1 {

    private final ChangePhoneDialog dialog;

    private DismissAndSendSmsAction(ChangePhoneDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(ChangePhoneDialog dialog) {
        return new DismissAndSendSmsAction(dialog);
    }

    @Override
    public void call(Object o) {
        dialog.dismiss();
        EventBus.getDefault().post(BaseEvent.Mine.SEND_SMS_CODE);
    }
}
