/*
 * Click listener that passes the fragment and its slot position to TaskCallback.onPickImage.
 */
package com.fenterel.totoro.ui.item;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Tap on "change image": asks for a replacement image for that slot.
 */
final class ChangeImageClickListener implements View.OnClickListener {

    private final TaskExamplesItemImages itemView;
    private final Fragment fragment;
    private final TaskCallback callback;
    private final int position;

    ChangeImageClickListener(TaskExamplesItemImages itemView, Fragment fragment, TaskCallback callback, int position) {
        this.itemView = itemView;
        this.fragment = fragment;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With a null callback the tap is ignored, so an item can be shown without image picking.
        if (callback != null) {
            callback.onPickImage(fragment, position);
        }
    }
}
