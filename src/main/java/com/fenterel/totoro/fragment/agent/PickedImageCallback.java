/*
 * EasyImage callbacks for the picker that OpenGalleryCallback starts. A picked file is applied to
 * the slot recorded in currentImageIndex, a picker error raises a toast, and a cancel changes
 * nothing.
 */
package com.fenterel.totoro.fragment.agent;

import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;

import java.io.File;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Result of the image picker of SubmitAgentFragment: the picked file goes into the slot being
 * filled (currentImageIndex); a failed pick is reported, a cancelled one ignored.
 */
final class PickedImageCallback implements EasyImage.Callbacks {

    private final SubmitAgentFragment fragment;

    PickedImageCallback(SubmitAgentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        // The same message is shown whatever the source or type of the failed pick.
        ToastUtils.show(R.string.submit_image_error);
    }

    @Override
    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
        // The slot index is checked against the number of image descriptions. For example, with 3
        // descriptions an index of 3 is rejected, so a stale index never writes past the list.
        if (imageFile != null && fragment.imageDescs != null
                && fragment.currentImageIndex < fragment.imageDescs.size()) {
            fragment.applyLocalPath(imageFile);
        }
    }

    /**
     * Cancelling leaves the slot and its current image unchanged.
     */
    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
