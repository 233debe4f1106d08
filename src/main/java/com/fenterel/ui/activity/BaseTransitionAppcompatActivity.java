/*
 * AppCompatActivity base class that plays the same slide transitions. It also lets callers swap
 * the back animation pair or turn either direction off.
 */
package com.fenterel.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.fenterel.ui.transition.TransitionHelper;

/**
 * 可以改变跳转动画的AppCompatActivity父类
 */

public class BaseTransitionAppcompatActivity extends AppCompatActivity {

    private TransitionHelper transitionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        transitionHelper = new TransitionHelper();
        transitionHelper.attach(this);
    }

    @Override
    public void finish() {
        super.finish();
        transitionHelper.playBackAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // An intent with no matching activity is skipped without throwing, and a launch that still
        // fails is printed and ignored.
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                super.startActivityForResult(intent, requestCode, options);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Runs even when nothing was launched, so the forward animation is still requested.
        transitionHelper.playForwardAnimation();
    }

    /**
     * Public so that code outside subclasses can change the animations used when this activity
     * finishes; the new pair applies at the next finish().
     */
    public void setBackAnimations(int enterAnim, int exitAnim) {
        transitionHelper.setBackAnimations(enterAnim, exitAnim);
    }

    /**
     * Each flag gates one direction; false skips overridePendingTransition for that direction.
     */
    protected void setAnimationsEnabled(boolean forwardEnabled, boolean backEnabled) {
        transitionHelper.setAnimationsEnabled(forwardEnabled, backEnabled);
    }
}
