/*
 * Click listener for one example image that passes the example's path to
 * ImageCallback.onImageClick.
 */
package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.data.net.model.TaskExamplesImageDesc;

/**
 * Tap on an example image: hands its URL to the callback to be shown large.
 */
final class ExampleImageClickListener implements View.OnClickListener {

    private final TaskExamplesItemImages itemView;
    private final ImageCallback callback;
    private final TaskExamplesImageDesc example;

    ExampleImageClickListener(TaskExamplesItemImages itemView, ImageCallback callback, TaskExamplesImageDesc example) {
        this.itemView = itemView;
        this.callback = callback;
        this.example = example;
    }

    @Override
    public void onClick(View v) {
        // Ignored when there is no callback or the example has no path. The example itself must
        // not be null, because its path is read in every case.
        if (callback != null && example.path != null) {
            callback.onImageClick(example.path);
        }
    }
}
