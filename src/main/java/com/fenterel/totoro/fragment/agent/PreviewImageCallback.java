/*
 * Click handler for an example picture in a row. It loads the picture's URL with Glide into a
 * full-size image view that lives outside the list, then makes that view visible.
 */
package com.fenterel.totoro.fragment.agent;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenterel.totoro.R;
import com.fenterel.totoro.ui.item.ImageCallback;

/**
 * Example picture of one SubmitAgentFragment row tapped: shows it full size in the page's
 * full-step image view; tapping that view (or back) hides it again.
 */
final class PreviewImageCallback implements ImageCallback {

    private final SubmitAgentFragment.ImageHolder holder;

    PreviewImageCallback(SubmitAgentFragment.ImageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageClick(String url) {
        // The row's root view is the root of its window, so the lookup can find the page-level
        // image view that is not inside the list.
        View root = holder.itemView.getRootView();
        View fullImage = root == null ? null : root.findViewById(R.id.full_step_image_iv);
        // The type check covers both cases where nothing can be shown: no view with that id (null)
        // and a view with that id that is not an ImageView.
        if (fullImage instanceof ImageView) {
            Glide.with(holder.itemView.getContext()).load(url).into((ImageView) fullImage);
            fullImage.setVisibility(View.VISIBLE);
        }
    }
}
