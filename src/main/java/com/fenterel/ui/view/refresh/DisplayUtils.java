/*
 * Two stateless conversions used while sizing and drawing the refresh widgets.
 */
package com.fenterel.ui.view.refresh;

import android.content.Context;
import android.util.TypedValue;

/**
 * Display helpers of the refresh widgets: dp to pixel conversion and degree to radian.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Converts dp to whole pixels with the context's display density, rounded to the nearest
     * pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // Example: 16 dp at density 2.75 is 44.0 px, and 1.5 dp at density 1.5 is 2.25, which
        // rounds to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static double toRadians(double degrees) {
        // 90 degrees gives π/2, about 1.5708.
        return degrees * Math.PI / 180.0;
    }
}
