package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Forwards each BaseResponse emission to WithdrawActivity through access$4900.
 */
final class WithdrawStatusAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawStatusAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawStatusAction(activity);
    }

    @Override
    public void call(Object data) {
        WithdrawActivity.access$4900(activity, ((BaseResponse) data));
    }

}
