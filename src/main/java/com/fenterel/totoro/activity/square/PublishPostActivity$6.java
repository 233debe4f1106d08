package com.fenterel.totoro.activity.square;

import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.totoro.R;
import com.fenterel.ui.util.DialogUtils;
import com.fenterel.upload.UploadCallback;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Drives a sequential upload: each success starts the next image, and each failure retries the
 * same step up to three times.
 */
class PublishPostActivity$6 implements UploadCallback {
    final PublishPostActivity this$0;

    PublishPostActivity$6(PublishPostActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(String url) {
        // A success resets the retry budget, so the three retries apply per image, not per batch.
        this.this$0.retryCount = 0;
        this.this$0.completedCount = this.this$0.completedCount + 1;
        this.this$0.uploadedUrls.add(url);
        // Done once the success count reaches the number of images; with 4 images the fourth
        // success closes the dialog.
        if(this.this$0.completedCount >= this.this$0.uploadImages.size()) {
            DialogUtils.dismiss(this.this$0.progressDialog);
            this.this$0.onUploadComplete();
        } else {
            this.this$0.progressDialog.setProgress(0);
            this.this$0.uploadNext();
        }

    }

    @Override
    public void onProgress(String url, double percent) {
        // Turns a 0..1 fraction into a whole percent; 0.456 gives 45 because intValue truncates.
        int progress = new Double(ArithmeticUtils.multiply2(100.0D, percent)).intValue();
        // Progress only moves forward, so late or out-of-order callbacks cannot make the bar jump
        // back.
        if(progress >= this.this$0.progressDialog.getProgress() && this.this$0.progressDialog != null) {
            this.this$0.progressDialog.setProgress(progress);
            this.this$0.progressDialog.setProgressNumberFormat(null);
        }

    }

    @Override
    public void onError(String url) {
        // With a limit of 3, an image is tried at most four times before the failure dialog is
        // shown.
        if(this.this$0.retryCount < 3) {
            this.this$0.retryCount++;
            this.this$0.uploadNext();
        } else {
            DialogUtils.dismiss(this.this$0.progressDialog);
            MaterialDialog commonDialog = new MaterialDialog(this.this$0);
            String message = this.this$0.uploadFailedMessage;
            commonDialog.b(message);

            String confirmText = this.this$0.getString(R.string.confirm);
            commonDialog.b(confirmText, view -> commonDialog.dismiss());
            commonDialog.a();
        }
    }
}
