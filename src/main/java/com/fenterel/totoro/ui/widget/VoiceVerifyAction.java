/*
 * Handles a tap on the not-received link by opening a two-button WhiteDialog that offers the code
 * by voice call. Confirming closes the prompt and asks the server to send a voice code to the
 * verify dialog's phone number. The reply is handled by SendCodeResponseAction, which restarts the
 * countdown or shows an error. Cancelling only closes the prompt.
 */
package com.fenterel.totoro.ui.widget;

import com.fenterel.totoro.R;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.Observable;
import rx.functions.Action1;

final class VoiceVerifyAction implements Action1 {
    private final VerifyCodeDialog owner;

    private VoiceVerifyAction(VerifyCodeDialog owner) {
        this.owner = owner;
    }

    public static Action1 create(VerifyCodeDialog owner) {
        return new VoiceVerifyAction(owner);
    }

    @Override
    public void call(Object clicked) {
        WhiteDialog.Builder builder = new WhiteDialog.Builder(owner.getContext());
        builder.setTitle(owner.getContext().getString(R.string.voice_verify_code));
        builder.setContent(owner.getContext().getString(R.string.voice_verify_code_tips));
        // A non-empty cancel text makes WhiteDialog use its two-button layout, where onOption is
        // never bound.
        builder.setCancelText(owner.getContext().getString(R.string.cancel));
        builder.setConfirmText(owner.getContext().getString(R.string.now_answer));

        builder.setListener(new WhiteDialog.ActionListener() {
            @Override
            public void onConfirm(WhiteDialog dialog) {

                dialog.dismiss();

                Observable<BaseResponse> observable;

                // voiceMode picks the withdraw voice endpoint, matching the choice SendCodeAction
                // makes for text messages.
                if (owner.voiceMode) {

                    observable = RemoteDataApi.sendWithdrawVoiceSms(owner.phoneNumber);

                } else {

                    observable = RemoteDataApi.sendVoiceSms(owner.phoneNumber);
                }

                SubscriptionHelper.subscribeSimple(observable, SendCodeResponseAction.create(owner));
            }

            @Override
            public void onCancel(WhiteDialog dialog) {

                dialog.dismiss();
            }

            @Override
            public void onOption(WhiteDialog dialog) {

                dialog.dismiss();
            }
        });

        builder.build().show();
    }
}
