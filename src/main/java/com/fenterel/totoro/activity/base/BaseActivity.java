/*
 * Gives every screen shared window helpers on top of AppCompatActivity. Status bar work depends on
 * the API level: translucent flags from KitKat, a window-drawn coloured bar from Lollipop, and
 * light icons from M. Each helper checks the level and does nothing below it. Icon switching reads
 * the decor view's system UI flags and changes one bit, so other flags survive. Closing
 * transitions are decided in finish from animationEnabled and closeExitAnim, which
 * setActivityAnimations and setAnimationEnabled set beforehand.
 */
package com.fenterel.totoro.activity.base;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Root of the app's activities: window set-up for the status bar, action bar visibility and the
 * light/dark status bar icons.
 */
public class BaseActivity extends AppCompatActivity {

    /** The layout's views go to the screen's {@code @Bind} fields (ButterKnife), as soon as it is set. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after super.setContentView so the views already exist. Layouts set through
        // the other setContentView overloads are not bound here.
        ButterKnife.bind(this);
    }

    /**
     * On by default. false makes finish suppress every closing transition, including
     * closeExitAnim.
     */
    private boolean animationEnabled = true;
    /**
     * Exit animation played when the screen closes; 0 when none was set.
     */
    private int closeExitAnim;

    /**
     * Lets the window draw the status bar background itself, so later tints (see
     * applyDefaultTint and the subclasses) take effect.
     */
    public void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor has effect only with translucent status cleared and system bar
            // backgrounds drawn, which is why both flags change together.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }

    /**
     * Window set-up with a see-through status bar and/or navigation bar (content drawn behind
     * them); needs KitKat.
     */
    public void initWindow(boolean translucentStatus, boolean translucentNavigation) {
        // Below KitKat neither flag exists, so the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = getWindow();
        // Each flag is set or cleared explicitly, so calling again with false undoes an earlier
        // true.
        if (translucentStatus) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (translucentNavigation) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Content is laid out behind a transparent status bar.
     */
    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The window draws the bar with no colour, and LAYOUT_FULLSCREEN with LAYOUT_STABLE
            // lays content under it at a fixed inset. OR-ing with the current flags keeps any
            // already set, such as the light status bar bit.
            window.setStatusBarColor(Color.TRANSPARENT);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar colour, so it gets the system's translucent bar instead of
            // a transparent one.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark status bar icons and text (for a light status bar background).
     */
    public void setStatusBarDarkFont(boolean dark) {
        // true sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, because a light status bar is the one drawn
        // with dark icons.
        setLightStatusBar(dark);
    }

    /**
     * Same effect as setStatusBarDarkFont.
     */
    public void setStatusBarDarkMode(boolean dark) {
        setLightStatusBar(dark);
    }

    /**
     * Plays enterAnim now and exitAnim when the screen closes.
     */
    public void setActivityAnimations(int enterAnim, int exitAnim) {
        // Passing 0 as the outgoing animation keeps the screen below still while this one opens.
        // exitAnim is kept for finish.
        overridePendingTransition(enterAnim, 0);
        closeExitAnim = exitAnim;
    }

    /**
     * With animations off the screen closes without a transition.
     */
    public void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow finish to replace its transition, so
        // super.finish() runs first. With setActivityAnimations(a, b) followed by
        // setAnimationEnabled(false), finish uses (0, 0); with neither set, the default transition
        // plays.
        super.finish();
        if (!animationEnabled) {
            overridePendingTransition(0, 0);
        } else if (closeExitAnim != 0) {
            overridePendingTransition(0, closeExitAnim);
        }
    }

    /**
     * Shows or hides the support action bar; without one nothing happens.
     */
    public void setActionBarVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (visible) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    /**
     * Base step of the default status bar tint: prepares the window and clears any earlier colour;
     * subclasses put their colour on top.
     */
    public void applyDefaultTint() {
        initWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs after initWindow, since the colour shows only once the window draws the bar
            // background.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Dark status bar icons for light backgrounds (true) or light icons (false); needs Android M.
     */
    public void setLightStatusBar(boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = getWindow().getDecorView();
        // Read-modify-write on the current flags keeps the layout flags set by
        // setTranslucentStatus; light=false clears only the light status bar bit.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Common set-up of a screen once its views exist: the default status bar tint.
     */
    public void initBaseViews() {
        // Subclasses that override applyDefaultTint change what every screen gets here.
        applyDefaultTint();
    }
}
