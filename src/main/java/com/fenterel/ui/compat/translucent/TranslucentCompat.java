/*
 * Makes the window transparent, makes sure the content is set, then reads the view ids and their
 * start bounds from the transition bundle. On the first pre-draw, once views are laid out, each
 * target is placed at its start bounds and animated back to its own place. Each id's bounds array
 * holds screen x, y, width and height, in that order.
 */
package com.fenterel.ui.compat.translucent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.fenterel.ui.transition.ActivityTransitionOptions;
import com.fenterel.ui.transition.ActivityTransitionStarter;

import java.util.ArrayList;

/**
 * Translucent activity for devices without scene transitions: the window background becomes
 * transparent, and the views named in the transition bundle the activity was started with
 * (see {@link com.fenterel.ui.transition.ActivityTransitionOptions}) move and scale from where
 * the shared views were in the starting activity to their own places.
 */
public final class TranslucentCompat {

    private static final long DURATION_MILLIS = 300L;
    private static final String KEY_IDS = ActivityTransitionOptions.KEY_IDS;
    private static final String KEY_BOUNDS_PREFIX = ActivityTransitionOptions.KEY_BOUNDS_PREFIX;

    private TranslucentCompat() {
    }

    /**
     * layoutRes is the activity's content layout; it is set as content view when the activity
     * has none yet.
     */
    public static void apply(Activity activity, int layoutRes) {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The layout is set only when the content is empty, so calling apply after setContentView
        // keeps the existing views.
        if (content != null && content.getChildCount() == 0) {
            activity.setContentView(layoutRes);
        }
        final Bundle bundle = ActivityTransitionStarter.getTransitionBundle(activity);
        // Without a bundle only the transparent background is applied.
        if (bundle == null || content == null) {
            return;
        }
        final ArrayList<Integer> ids = bundle.getIntegerArrayList(KEY_IDS);
        if (ids == null || ids.isEmpty()) {
            return;
        }
        final View root = content;
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the animation is set up for the first frame only.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                for (Integer id : ids) {
                    View target = root.findViewById(id);
                    int[] from = bundle.getIntArray(KEY_BOUNDS_PREFIX + id);
                    // Ids with no view, or with missing or wrongly sized bounds, are skipped.
                    if (target != null && from != null && from.length == 4) {
                        runEnter(target, from);
                    }
                }
                // Returning true lets this frame draw, already showing the targets at their start
                // positions.
                return true;
            }
        });
    }

    private static void runEnter(View target, int[] from) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        int width = target.getWidth();
        int height = target.getHeight();
        // An unmeasured view is skipped, which also avoids dividing by zero below.
        if (width == 0 || height == 0) {
            return;
        }
        // For example, a start width of 100 on a 400-wide target gives a scale of 0.25.
        float scaleX = from[2] / (float) width;
        float scaleY = from[3] / (float) height;
        // A top-left pivot keeps the scaled view's corner at the translated start point.
        target.setPivotX(0);
        target.setPivotY(0);
        target.setScaleX(scaleX);
        target.setScaleY(scaleY);
        // For example, a start x of 50 with the target at 200 gives translationX -150, which
        // animates back to 0.
        target.setTranslationX(from[0] - location[0]);
        target.setTranslationY(from[1] - location[1]);
        target.animate().setDuration(DURATION_MILLIS)
                .scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .start();
    }
}
