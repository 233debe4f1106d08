/*
 * Wraps a ColorArcProgressBar whose starting value comes from AppPrefs. A subclass binds
 * progressBar and then calls applyDefaultProgress; after that, the public methods read or change
 * the bar.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenterel.totoro.ui.ColorArcProgressBar;
import com.fenterel.totoro.utils.AppPrefs;

public class IntegralPbView extends RelativeLayout {

    ColorArcProgressBar progressBar;

    public IntegralPbView(Context context) {
        super(context);
    }

    public IntegralPbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntegralPbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Called by the generated subclass once the views are bound
    void applyDefaultProgress() {
        // Calls setProgress directly, unlike setProgress and resetProgress below.
        progressBar.setProgress(AppPrefs.getContentProgress());
    }

    public void setProgress(int progress) {
        progressBar.setProgressNotInUiThread(progress);
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public void resetProgress() {
        // Puts the bar back to the stored value through the same call that setProgress uses.
        progressBar.setProgressNotInUiThread(AppPrefs.getContentProgress());
    }
}
