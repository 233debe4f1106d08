/*
 * Upload callback for the proof pictures, which are uploaded one at a time. Each success stores
 * the returned URL and advances uploadIndex. It then either uploads the next picture or calls
 * submit once every description has one. Progress drives the dialog, and an error closes the
 * dialog and stops the chain.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;
import com.fenterel.ui.util.DialogUtils;

import java.util.ArrayList;

/**
 * Progress of one picture upload of SubmitAgentFragment: each uploaded URL is kept, the next
 * picture follows, and after the last one the proof is submitted. A failed upload stops the chain.
 */
final class UploadCallback implements com.fenterel.upload.UploadCallback {

    private final SubmitAgentFragment fragment;
    private final String token;

    UploadCallback(SubmitAgentFragment fragment, String token) {
        this.fragment = fragment;
        this.token = token;
    }

    @Override
    public void onSuccess(String url) {
        // The list is created here if the token step has not set it up.
        if (fragment.imagePaths == null) {
            fragment.imagePaths = new ArrayList<>();
        }
        fragment.imagePaths.add(url);
        // With 3 descriptions, the third success moves the index to 3, which is not below 3, so
        // submit runs instead of another upload.
        fragment.uploadIndex++;
        if (fragment.imageDescs != null && fragment.uploadIndex < fragment.imageDescs.size()) {
            fragment.uploadImage(token, false);
        } else {
            // Submit is also reached when there are no image descriptions at all.
            fragment.submit();
        }
    }

    @Override
    public void onProgress(String key, double percent) {
        if (fragment.progressDialog != null) {
            // percent is scaled by 100 and rounded; for example, 0.456 becomes 46.
            fragment.progressDialog.setProgress((int) Math.round(percent * 100));
        }
    }

    @Override
    public void onError(String key) {
        // No further picture is uploaded after an error. URLs already stored remain until the next
        // token resets the list.
        DialogUtils.dismiss(fragment.progressDialog);
        ToastUtils.show(R.string.upload_image_error);
    }
}
