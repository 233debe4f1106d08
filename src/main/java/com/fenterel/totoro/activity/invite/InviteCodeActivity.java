/*
 * Lets a user enter an invite code, then opens MainActivity on success, on skip, or when a code
 * was supplied. isFirst sets whether the screen shows a skip link or a back button. With a nonzero
 * preset code, the field is locked and submitting goes straight to MainActivity without a server
 * call. A typed code goes to the server with a second argument of 1.
 */
package com.fenterel.totoro.activity.invite;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.MainActivity;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.ResponseUtils;

public class InviteCodeActivity extends BaseAnnoActovity {
    void goBack() {
        finish();
    }

    /**
     * Finishes this screen and starts MainActivity, so back from the main screen does not return
     * here.
     */
    void skipToMain() {
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }

    void submitCode() {
        // 0 means no code was supplied, so the typed text is submitted; empty input does nothing.
        if (inviteCode == 0) {
            if (codeEt.getText().toString().length() > 0) {
                SubscriptionHelper.subscribeWithContext(this, RemoteDataApi.contactMaster(codeEt.getText().toString(), 1), InviteCodeAction.create(this));
            }
        } else {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }

    }

    EditText codeEt;

    ImageView backIv;

    TextView skipTv;

    /**
     * True shows skip and hides back; false, the default, does the reverse.
     */
    boolean isFirst = false;

    long inviteCode;

    void updateViews() {
        if (isFirst) {
            backIv.setVisibility(View.GONE);
            skipTv.setVisibility(View.VISIBLE);
        } else {
            backIv.setVisibility(View.VISIBLE);
            skipTv.setVisibility(View.GONE);
        }
        // A supplied code is shown and made unfocusable so it cannot be edited.
        if (inviteCode != 0) {
            codeEt.setText(String.valueOf(inviteCode));
            codeEt.setFocusable(false);
        }
    }


    /**
     * On failure the server's message is shown and the screen stays open with the typed code so
     * it can be retried.
     */
    void handleInviteCode(BaseResponse response) {
        if (ResponseUtils.checkResponseOk(response)) {
            ToastUtils.show(R.string.submit_success);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
