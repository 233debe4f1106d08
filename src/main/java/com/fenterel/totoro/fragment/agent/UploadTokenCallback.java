/*
 * Rx success action for the upload token request. With a usable token, it resets the upload state
 * and starts UploadCallback's picture-by-picture chain from the first picture.
 */
package com.fenterel.totoro.fragment.agent;

import android.text.TextUtils;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.totoro.data.net.model.QiniuToken;
import com.fenterel.ui.util.DialogUtils;

import rx.functions.Action1;

/**
 * Upload token for SubmitAgentFragment's pictures: starts uploading from the first picture.
 */
final class UploadTokenCallback implements Action1<QiniuToken> {

    private final SubmitAgentFragment fragment;

    UploadTokenCallback(SubmitAgentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(QiniuToken token) {
        // A null token or an empty token string ends the flow: the dialog closes and an upload
        // error toast is shown.
        if (token == null || TextUtils.isEmpty(token.uptoken)) {
            DialogUtils.dismiss(fragment.progressDialog);
            ToastUtils.show(R.string.upload_qiniu_image_error);
            return;
        }
        // The index and URL list are reset, so a retry starts from the first picture and old URLs
        // are never submitted.
        fragment.uploadIndex = 0;
        fragment.imagePaths = new java.util.ArrayList<>();
        fragment.uploadImage(token.uptoken, true);
    }
}
