/*
 * On each resume, sends the initUdid request with the cached invite code. Once the request
 * succeeds, it returns RESULT_OK to the caller and finishes. statusText and onStatusReady are
 * filled and called from the subclass once the layout is bound.
 */
package com.fenterel.totoro.activity;

import android.widget.TextView;

import com.fenterel.totoro.R;
import com.fenterel.totoro.activity.base.BaseAnnoActovity;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.utils.InviteCodeCache;

import rx.functions.Action1;

public class HardwareLoginActivity extends BaseAnnoActovity {


    TextView statusText;

    void onStatusReady() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen sends the request again.
        requestLogin();
    }


    private void requestLogin() {
        SubscriptionHelper.subscribeWithMessage(this,
                RemoteDataApi.initUdid(InviteCodeCache.getInviteCode(this)),
                new Action1<Object>() {

                    @Override
                    public void call(Object o) {
                        // The result is set before finish so the caller receives RESULT_OK.
                        HardwareLoginActivity.this.setResult(RESULT_OK);
                        HardwareLoginActivity.this.finish();
                    }

                }, getResources().getString(R.string.init));
    }
}
