/*
 * Click handler for a picture slot in a row. It records which slot is being filled, then opens the
 * system gallery. The picked file comes back later through the fragment's activity result and
 * PickedImageCallback.
 */
package com.fenterel.totoro.fragment.agent;

import android.support.v4.app.Fragment;

import com.fenterel.totoro.ui.item.TaskCallback;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Picture slot of one SubmitAgentFragment row tapped (to pick or replace its image): remembers the
 * slot and opens the gallery; the answer arrives in SubmitAgentFragment.onActivityResult.
 */
final class OpenGalleryCallback implements TaskCallback {

    private final SubmitAgentFragment.ImageHolder holder;

    OpenGalleryCallback(SubmitAgentFragment.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPickImage(Fragment fragment, int position) {
        // Without a fragment, neither the index nor the picker can be used.
        if (fragment == null) {
            return;
        }
        // The index must be set before the gallery opens, because the picked image is later
        // written into whatever slot this field names.
        if (fragment instanceof SubmitAgentFragment) {
            ((SubmitAgentFragment) fragment).currentImageIndex = position;
        }
        EasyImage.openGallery(fragment, 0);
    }
}
