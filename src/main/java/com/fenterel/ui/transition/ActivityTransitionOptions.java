/*
 * Captures the on-screen rectangle of each shared view when build is called and stores it in a
 * Bundle, keyed by the id of the receiving view. create filters the pairs once. build reads
 * positions only when it runs, so it can be called later, after layout. Bounds are in screen
 * pixels, so both activities must measure against the same screen.
 */
package com.fenterel.ui.transition;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared-element transition for devices without scene transitions: records where each shared
 * view of the starting activity is on screen, keyed by the id of the matching view in the
 * started activity. Receivers (ui.compat.translucent.TranslucentCompat) read the bundle built
 * here and move their views in from those places.
 */
public class ActivityTransitionOptions {

    public static final String KEY_IDS = "com.fenterel.ui.transition.ids";
    public static final String KEY_BOUNDS_PREFIX = "com.fenterel.ui.transition.bounds.";

    /**
     * Kept in the order given; build walks them in this order, so the id list follows it.
     */
    private final List<Pair<View, Integer>> sharedViews = new ArrayList<>();

    private ActivityTransitionOptions() {
    }

    /**
     * Each pair is a view of the starting activity and the id of the view it turns into; pairs with a
     * null view or id are left out.
     */
    @SafeVarargs
    public static ActivityTransitionOptions create(Activity activity, Pair<View, Integer>... sharedViews) {
        ActivityTransitionOptions options = new ActivityTransitionOptions();
        if (sharedViews != null) {
            for (Pair<View, Integer> pair : sharedViews) {
                // A pair with any null part is skipped here, so build can dereference both halves
                // without checks.
                if (pair != null && pair.first != null && pair.second != null) {
                    options.sharedViews.add(pair);
                }
            }
        }
        return options;
    }

    /**
     * Screen bounds (left, top, width, height) of every shared view as it is now, under
     * {@link #KEY_BOUNDS_PREFIX} + target id, with the list of target ids under {@link #KEY_IDS}.
     */
    public Bundle build() {
        Bundle bundle = new Bundle();
        ArrayList<Integer> ids = new ArrayList<>();
        // One buffer serves every view, because its two values are copied into a fresh array
        // before the next call overwrites them.
        int[] location = new int[2];
        for (Pair<View, Integer> pair : sharedViews) {
            View view = pair.first;
            view.getLocationOnScreen(location);
            // The id becomes part of the key as decimal text. A view at (40, 300) of size 200 by
            // 120, paired with id 7, is stored as [40, 300, 200, 120] under the prefix followed by
            // 7. If two pairs share an id, the key keeps the last bounds but the id appears twice
            // in the list.
            bundle.putIntArray(KEY_BOUNDS_PREFIX + pair.second,
                    new int[]{location[0], location[1], view.getWidth(), view.getHeight()});
            ids.add(pair.second);
        }
        bundle.putIntegerArrayList(KEY_IDS, ids);
        return bundle;
    }
}
