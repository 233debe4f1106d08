/*
 * Click callback for the real-name submit button. It builds a RealNameBody from the dialog's
 * current name and ID text and passes the RemoteDataApi request to SubscriptionHelper, together
 * with a RealNameResponseAction for the same dialog.
 */
package com.fenterel.totoro.ui.widget;

import android.content.Context;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.request.RealNameBody;

import rx.functions.Action1;

final class RealNameSubmitAction implements Action1 {

    private final RealNameDialog dialog;
    private final Context context;

    private RealNameSubmitAction(RealNameDialog dialog,Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    public static Action1 of(RealNameDialog dialog,Context context) {
        return new RealNameSubmitAction(dialog,context);
    }

    @Override
    public void call(Object o) {
        // Both fields are read when the button is clicked, not when the action is bound.
        SubscriptionHelper.subscribeWithContext(context, RemoteDataApi.submitRealName(
                new RealNameBody(dialog.nameEditText.getText().toString(), dialog.idEditText.getText().toString())),
                RealNameResponseAction.of(dialog));
    }
}
