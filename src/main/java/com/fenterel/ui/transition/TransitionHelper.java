/*
 * Holds a forward and a back animation pair for one activity and applies them through
 * overridePendingTransition, each direction gated by its own flag. attach must run before either
 * play method, because it stores the activity and looks up the default slide animations by name
 * among the app's anim resources.
 */
package com.fenterel.ui.transition;

import android.app.Activity;
import android.content.res.Resources;

/**
 * activity跳转的动画处理类
 */

public class TransitionHelper {

    private Activity activity;
    private int forwardEnterAnim;
    private int forwardExitAnim;
    private int backEnterAnim;
    private int backExitAnim;
    /**
     * Both directions start enabled until setAnimationsEnabled changes them.
     */
    private boolean forwardEnabled = true;
    private boolean backEnabled = true;

    public void attach(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity can't be null");
        }
        this.activity = activity;

        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        // getIdentifier returns 0 for a missing name, and a 0 id means that side plays no
        // animation.
        forwardEnterAnim = resources.getIdentifier("sds_slide_in_right", "anim", packageName);
        forwardExitAnim = resources.getIdentifier("sds_slide_out_left", "anim", packageName);
        backEnterAnim = resources.getIdentifier("sds_slide_in_left", "anim", packageName);
        backExitAnim = resources.getIdentifier("sds_slide_out_right", "anim", packageName);
    }

    /**
     * Replaces only the back pair, and the forward pair keeps the looked-up defaults. A later
     * attach call would reset the back pair to the defaults.
     */
    public void setBackAnimations(int enterAnim, int exitAnim) {
        backEnterAnim = enterAnim;
        backExitAnim = exitAnim;
    }

    public void playForwardAnimation() {
        if (forwardEnabled) {
            activity.overridePendingTransition(forwardEnterAnim, forwardExitAnim);
        }
    }

    public void playBackAnimation() {
        if (backEnabled) {
            activity.overridePendingTransition(backEnterAnim, backExitAnim);
        }
    }

    public void setAnimationsEnabled(boolean forwardEnabled, boolean backEnabled) {
        this.forwardEnabled = forwardEnabled;
        this.backEnabled = backEnabled;
    }
}
