// Stand-in for StatusBarUtil (com.jaeger.library), not served by any registry: only the members this app calls (obfuscated names as the callers write them).
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity.
 */
public final class StatusBarUtil {

    /** Darkening applied by a(Activity, int), out of 255. */
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    private StatusBarUtil() {
    }

    /**
     * setColor: the status bar gets the colour darkened by the default alpha.
     */
    public static void a(Activity activity, int color) {
        setStatusBarColor(activity, darken(color, DEFAULT_STATUS_BAR_ALPHA));
    }

    /**
     * setColorNoTranslucent: the status bar gets exactly the colour.
     */
    public static void b(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    private static void setStatusBarColor(Activity activity, int color) {
        // Sets only the window flags and colour; the library's setColor also makes the content
        // root fit system windows and, on KitKat, adds a coloured status view, which this stub
        // never does.
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    private static int darken(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        return Color.rgb(red, green, blue);
    }
}
