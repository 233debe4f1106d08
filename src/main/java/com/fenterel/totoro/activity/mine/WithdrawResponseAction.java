/*
 * Hands the wechat withdraw response from an Rx stream to WithdrawActivity for handling.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes every BaseResponse emission to WithdrawActivity through onWechatWithdrawResult.
 */
final class WithdrawResponseAction
    implements Action1
{
    private final WithdrawActivity activity;

    private WithdrawResponseAction(WithdrawActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(WithdrawActivity activity) {
        return new WithdrawResponseAction(activity);
    }

    @Override
    public void call(Object data) {
        // Only the cast stands between stream and activity: a foreign type throws
        // ClassCastException, and a null emission arrives as null.
        activity.onWechatWithdrawResult((BaseResponse) data);
    }

}
