package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Forwards an AccountInfo emission to AccountActivity through its showAccountInfo bridge; any other
 * payload type fails the cast.
 */
final class AccountInfoAction
    implements Action1
{
    private final AccountActivity activity;

    private AccountInfoAction(AccountActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(AccountActivity activity) {
        return new AccountInfoAction(activity);
    }

    @Override
    public void call(Object data) {
        activity.showAccountInfo((AccountInfo) data);
    }

}
