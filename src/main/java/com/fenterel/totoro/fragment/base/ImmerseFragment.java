/*
 * While immersion is on, the page draws under a transparent status bar. The root view gets top
 * padding equal to the status bar height, and the host window is set to lay out behind the bar.
 * addedTopPadding remembers how much padding was added, so toggling adjusts it without disturbing
 * the layout's own padding. Window flags are applied again on every resume.
 */
package com.fenterel.totoro.fragment.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Fragment drawn under a transparent status bar: while immersion is on, the host window lays out
 * behind the status bar and the fragment's root view is padded by the status bar height so its
 * content stays below it. A fragment that only hosts other immersive fragments turns it off.
 */
public class ImmerseFragment extends BaseFragment {

    /**
     * Defaults to on, so subclasses are immersive unless they turn it off.
     */
    private boolean immerseEnabled = true;
    /**
     * Top padding added to the root view; kept so it can be taken off again.
     */
    private int addedTopPadding;

    /**
     * Takes effect at once when the view exists, else when it is created.
     */
    public void setImmerseEnabled(boolean immerseEnabled) {
        this.immerseEnabled = immerseEnabled;
        applyImmerse(getView());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A freshly created view carries none of the old padding, so the record is reset before it
        // is applied.
        addedTopPadding = 0;
        applyImmerse(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (immerseEnabled) {
            // The flags are set on each resume as well as at view creation, so they are in place
            // whenever the page returns to the foreground.
            makeStatusBarTransparent(getActivity());
        }
    }

    private void applyImmerse(View view) {
        // Before KitKat, neither the padding nor the window is changed.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int padding = immerseEnabled ? getStatusBarHeight() : 0;
        if (padding != addedTopPadding) {
            // Only the difference is applied. With a 72px bar and a layout top padding of 10,
            // enabling gives 82; disabling later gives 82 - 72 + 0 = 10.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() - addedTopPadding + padding,
                    view.getPaddingRight(), view.getPaddingBottom());
            addedTopPadding = padding;
        }
        if (immerseEnabled) {
            makeStatusBarTransparent(getActivity());
        }
    }

    private static void makeStatusBarTransparent(Activity activity) {
        // setStatusBarColor needs Lollipop, so older versions keep their window as it is.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and bar backgrounds are enabled, so the window paints
        // the transparent colour set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // Existing flags are kept. The two layout flags let content extend under the status bar,
        // which the root padding then offsets.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Height of the status bar in pixels, 0 when the system does not say.
     */
    public int getStatusBarHeight() {
        if (getContext() == null) {
            return 0;
        }
        // The height comes from the system's status_bar_height dimension. It is 0 when that
        // resource does not exist or the fragment has no context.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }
}
