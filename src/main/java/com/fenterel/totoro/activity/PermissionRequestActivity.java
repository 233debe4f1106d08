/*
 * An activity whose denied-permission handling passes through offerRetry to the retry dialog
 * provided by BasePermissionActivity.
 */
package com.fenterel.totoro.activity;

import com.fenterel.totoro.BasePermissionActivity;

public class PermissionRequestActivity extends BasePermissionActivity{

    void showDeniedDialog() {
        offerRetry();
    }

    private void offerRetry(){
        showRetryDialog();
    }
}
