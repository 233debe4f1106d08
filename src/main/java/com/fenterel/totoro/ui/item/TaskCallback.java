/*
 * Single-method contract that links the image slots in task items to whichever owner launches the
 * image picker.
 */
package com.fenterel.totoro.ui.item;

import android.support.v4.app.Fragment;

/**
 * Told by {@link TaskExamplesItemImages} that the user wants to pick (or replace) the submitted
 * image at position; fragment is the page that should start the picker.
 */
public interface TaskCallback {
    void onPickImage(Fragment fragment, int position);
}
