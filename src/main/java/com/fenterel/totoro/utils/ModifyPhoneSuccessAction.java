/*
 * Handles the default update-mobile response. Loading always ends; success closes the verify
 * dialog, shows a toast and announces the change, while failure shows the server message and
 * empties the code for retyping.
 */
package com.fenterel.totoro.utils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.widget.VerifyCodeDialog;

import com.fenterel.totoro.service2.EventBus;

import rx.functions.Action1;

final class ModifyPhoneSuccessAction implements Action1 {

    private final VerifyCodeDialog dialog;

    private ModifyPhoneSuccessAction(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static Action1 create(VerifyCodeDialog dialog) {
        return new ModifyPhoneSuccessAction(dialog);
    }

    @Override
    public void call(Object o) {
        BaseResponse response = (BaseResponse) o;
        dialog.hideLoading();
        if (ResponseUtils.isSuccess(response)) {
            dialog.dismiss();
            ToastUtils.show(R.string.modify_phone_num_success);//提示成功
            // Clearing the pending number makes a later submit of the same phone send a fresh code
            // instead of reopening this dialog.
            PhoneVerifyUtil.pendingPhone = null;
            // This event goes to greenrobot's default bus, not the service2 EventBus imported
            // above.
            org.greenrobot.eventbus.EventBus.getDefault().post(BaseEvent.Mine.SEND_SMS_CODE);//更新手机号状态
        } else {
            dialog.showError(response.message);
            dialog.clearCode();
        }
    }
}
