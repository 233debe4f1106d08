package com.fenterel.totoro.activity.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes each BaseResponse emission to SettingActivity via onSettingConfig; the cast fails for any
 * other type.
 */
final class SettingDataAction
    implements Action1
{
    private final SettingActivity activity;

    private SettingDataAction(SettingActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(SettingActivity activity) {
        return new SettingDataAction(activity);
    }

    @Override
    public void call(Object data) {
        activity.onSettingConfig((BaseResponse) data);
    }

}
