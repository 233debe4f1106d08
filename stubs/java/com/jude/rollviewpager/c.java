// Stand-in for RollViewPager (com.jude.rollviewpager), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jude.rollviewpager;

import android.content.Context;

/**
 * Util: dp to pixel conversion.
 */
public final class c {

    private c() {
    }

    /**
     * dip2px: rounds to the nearest pixel.
     */
    public static int a(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
