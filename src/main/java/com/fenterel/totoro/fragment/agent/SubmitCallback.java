/*
 * Rx success action for the proof submission. It closes the progress dialog on every answer. On
 * success it shows a toast and finishes the host activity; otherwise it shows the server's message
 * if there is one.
 */
package com.fenterel.totoro.fragment.agent;

import android.text.TextUtils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.BaseModel;
import com.fenterel.ui.util.DialogUtils;

import rx.functions.Action1;

/**
 * Answer of SubmitAgentFragment's submit: on success the page closes, otherwise the server's
 * message is shown and the proof stays for another try.
 */
final class SubmitCallback implements Action1<BaseModel> {

    private final SubmitAgentFragment fragment;

    SubmitCallback(SubmitAgentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(BaseModel result) {
        // The dialog is dismissed first, so it closes on success, on failure and on a null result
        // alike.
        DialogUtils.dismiss(fragment.progressDialog);
        // Only the exact error code string "0" counts as success. Any other code, or a null
        // result, keeps the page open.
        if (result != null && "0".equals(result.errCode)) {
            ToastUtils.show(R.string.submit_success);
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        } else if (result != null && !TextUtils.isEmpty(result.errMsg)) {
            ToastUtils.show(result.errMsg);
        }
    }
}
