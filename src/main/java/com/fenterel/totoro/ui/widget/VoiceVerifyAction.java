package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.Observable;
import rx.functions.Action1;

/**
 * Handles "not received": it asks for confirmation in a WhiteDialog and then requests the code
 * again.
 */
final class VoiceVerifyAction implements Action1 {
    private final VerifyCodeDialog owner;

    private VoiceVerifyAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new VoiceVerifyAction(owner);
    }

    @Override
    public void call(Object it) {
        final VerifyCodeDialog this_ = owner;

        WhiteDialog.Builder builder = new WhiteDialog.Builder(this_.getContext());
        builder.setTitle(this_.getContext().getString(R.string.voice_verify_code));
        builder.setContent(this_.getContext().getString(R.string.voice_verify_code_tips));
        builder.setCancelText(this_.getContext().getString(R.string.cancel));
        builder.setConfirmText(this_.getContext().getString(R.string.now_answer));

        builder.setListener(new WhiteDialog.ActionListener() {
            @Override
            public void onConfirm(WhiteDialog it) {

                it.dismiss();

                Observable<BaseResponse> observable;

                // The request chosen depends on voiceMode. Its result goes to
                // SendCodeResponseAction, which restarts the countdown or shows the error.
                if (this_.voiceMode) {

                    observable = RemoteDataApi.sendWithdrawVoiceSms(this_.phoneNumber);

                } else {

                    observable = RemoteDataApi.sendVoiceSms(this_.phoneNumber);
                }

                // phoneNumber is read at confirm time, so it is null if setPhoneNumber was never
                // called.
                SubscriptionHelper.subscribeSimple(observable, SendCodeResponseAction.create(this_));
            }

            @Override
            public void onCancel(WhiteDialog it) {

                it.dismiss();
            }

            @Override
            public void onOption(WhiteDialog it) {

                it.dismiss();
            }
        });

        builder.build().show();
    }
}
