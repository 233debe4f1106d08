/*
 * Routes the bind-login response of an Rx stream into SettingActivity, using the activity
 * reference that create captured.
 */
package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Sends BaseResponse emissions to SettingActivity through onBindLoginResult, a different bridge from
 * SettingDataAction.
 */
final class SettingResultAction
    implements Action1
{
    private final SettingActivity activity;

    private SettingResultAction(SettingActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SettingActivity activity) {
        return new SettingResultAction(activity);
    }

    @Override
    public void call(Object data) {
        // Casting to BaseResponse throws ClassCastException for any other emission type, while a
        // null emission passes the cast and arrives as null.
        activity.onBindLoginResult((BaseResponse) data);
    }

}
