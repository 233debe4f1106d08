/*
 * Handles a tap on the verify dialog's close icon. It closes the dialog, then posts the
 * SEND_SMS_CODE event on the default EventBus for any subscriber to act on.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.event.model.BaseEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

final class SendSmsAction implements Action1 {
    private final VerifyCodeDialog owner;

    private SendSmsAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new SendSmsAction(owner);
    }

    @Override
    public void call(Object clicked) {

        owner.dismiss();
        EventBus.getDefault().post(BaseEvent.Mine.SEND_SMS_CODE);
    }
}
