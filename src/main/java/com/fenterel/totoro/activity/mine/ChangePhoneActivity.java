/*
 * Asks the user to type the hidden middle digits of their own phone number before verification.
 * setupViews shows the first three and the last four characters. When the four-box input finishes,
 * checkCode runs after 200 ms. A full match hands off to PhoneVerifyUtil with dismiss listeners
 * that finish the activity; otherwise an error label appears. A SEND_SMS_CODE bus event also
 * closes the screen, and onDestroy clears PhoneVerifyUtil.pendingPhone.
 */
package com.fenterel.totoro.activity.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseBusActivity;
import com.fenterel.totoro.event.model.BaseEvent;
import com.fenterel.totoro.ui.view.FourEditView;
import com.fenterel.totoro.utils.PhoneVerifyUtil;

import org.androidannotations.api.UiThreadExecutor;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePhoneActivity extends BaseBusActivity {

    DialogInterface.OnDismissListener dismissListener = dialog -> finish();

    String phone;

    TextView frontNumTv;

    TextView backNumTv;

    TextView errorTv;

    FourEditView codeInput;

    void setupViews() {
        // Needs a phone of at least 11 characters; for "13812345678" this shows "138" and "5678",
        // leaving "1234" to be typed.
        frontNumTv.setText(phone.substring(0, 3));
        backNumTv.setText(phone.substring(7, 11));
        errorTv.setVisibility(View.INVISIBLE);
        // check the entered middle digits shortly after input completes
        codeInput.setFinishEditListener(code -> UiThreadExecutor.runTask("", () -> checkCode(code), 200L));
        tintStatusBar(R.color.white);
        setLightStatusBar(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent.Mine event) {
        switch (event) {
            case SEND_SMS_CODE:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after the superclass teardown so no number stays in the shared field once this
        // screen is gone.
        PhoneVerifyUtil.pendingPhone = null;
    }


    /**
     * Checks the typed middle digits against the phone number; a match goes on to the verification.
     */
    void checkCode(String code) {
        ((android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        if ((frontNumTv.getText().toString() + code + backNumTv.getText().toString()).equals(phone)) {
            PhoneVerifyUtil.showMessageWithListeners(this, phone, "", dismissListener, dismissListener);
        } else {
            errorTv.setVisibility(View.VISIBLE);
        }

    }
}
