package com.fenterel.base.utils;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class DisplayUtils {

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
