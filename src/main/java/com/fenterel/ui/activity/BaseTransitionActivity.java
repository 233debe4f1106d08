/*
 * Activity base class that plays TransitionHelper's slide animations. The helper is attached in
 * onCreate and then plays backward after finish and forward after each activity launch.
 */
package com.fenterel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fenterel.ui.transition.TransitionHelper;

/**
 * 可以改变跳转动画的Activity父类
 */

public class BaseTransitionActivity extends Activity {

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
        // Must come after super.finish(), because overridePendingTransition applies to the
        // transition just requested.
        transitionHelper.playBackAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // startActivity calls also route through this method, so they get the forward animation
        // too.
        transitionHelper.playForwardAnimation();
    }
}
