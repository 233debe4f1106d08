/*
 * Opens a step's link by firing an ACTION_VIEW intent for the stored URL from the item view's
 * context; when no app can handle it, the tap is dropped without any message.
 */
package com.fenterel.totoro.ui.item;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Tap on the link of a task step: opens it in the browser.
 */
final class StepLinkClickListener implements View.OnClickListener {

    private final TaskStepItemView itemView;
    private final String url;

    StepLinkClickListener(TaskStepItemView itemView, String url) {
        this.itemView = itemView;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the view's context need not be an Activity, and starting an activity from
        // any other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            itemView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser on the device: nothing to open the link with.
        }
    }
}
