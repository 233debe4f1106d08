/*
 * A screen that ignores the back button. When openAgreement is called, it starts the agreement
 * activity with its isForce, url and version fields and then finishes itself.
 */
package com.fenterel.totoro.activity;

import com.fenterel.totoro.activity.base.BaseAnnoActovity;

public class UpdateAgreementActivity extends BaseAnnoActovity {

    boolean isForce;
    String url;
    String version;

    @Override
    public void onBackPressed() {
    }

    void openAgreement() {
        AgreementActivity_.intent(this).isForce(isForce).url(url).version(version).start();
        finish();
    }
}
