/*
 * Forwards a tap on a step's first image to the image callback, passing the URL fixed when the
 * listener was built; without a callback the tap does nothing.
 */
package com.fenterel.totoro.ui.item;

import android.view.View;

/**
 * Tap on the first image of a task step: hands its URL to the callback.
 */
final class StepImageOneClickListener implements View.OnClickListener {

    private final TaskStepItemView itemView;
    private final ImageCallback callback;
    private final String url;

    StepImageOneClickListener(TaskStepItemView itemView, ImageCallback callback, String url) {
        this.itemView = itemView;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.onImageClick(url);
        }
    }
}
