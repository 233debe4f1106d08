/*
 * Lets a user enter an invite code or skip, and returns RESULT_OK to the caller once either is
 * done. When the caller passes a nonzero code, the field is filled and locked, and submitting just
 * closes the screen without contacting the server. A typed code goes to the server, and
 * handleInviteCode closes the screen on a good response.
 */
package com.fenterel.totoro.activity.invite;

import android.widget.EditText;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.utils.ResponseUtils;

import org.greenrobot.eventbus.EventBus;

public class FirstInviteCodeActivity extends BaseAnnoActovity {
    void submitCode() {
        // An inviteCode of 0 means the caller supplied none, so the typed text is sent with a
        // second argument of 0; empty input is silently ignored.
        if (inviteCode == 0) {
            if (codeEt.getText().toString().length() > 0) {
                SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.contactMaster(codeEt.getText().toString(), 0), FirstInviteCodeAction.create(this));
            }
        } else {
            setResult(RESULT_OK);
            finish();
        }

    }

    void skip() {
        setResult(RESULT_OK);
        finish();
    }

    EditText codeEt;

    TextView submitTv;

    long inviteCode;

    void showInviteCode() {
        if (inviteCode != 0) {
            codeEt.setText(String.valueOf(inviteCode));
            codeEt.setFocusable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether the user submitted, skipped or left the screen some
        // other way.
        EventBus.getDefault().post(BaseEvent.MainActivityEvent.LOGIN_SUCCESS);
    }


    /**
     * The result is only set once the server reports success; a refusal shows the server's
     * message.
     */
    void handleInviteCode(BaseResponse response) {
        if (ResponseUtils.checkResponseOk(response)) {
            ToastUtils.show(R.string.submit_success);
            setResult(RESULT_OK);
            finish();
        }
    }
}
