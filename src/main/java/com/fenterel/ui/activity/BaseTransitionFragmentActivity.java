/*
 * FragmentActivity base class that plays TransitionHelper's slide animations. The helper is
 * attached in onCreate and then plays backward after finish and forward after activity launches.
 */
package com.fenterel.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.fenterel.ui.transition.TransitionHelper;

/**
 * 可以改变跳转动画的FragmentActivity父类
 */

public class BaseTransitionFragmentActivity extends FragmentActivity {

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
        // Called after super.finish() so the override applies to this activity's exit transition.
        transitionHelper.playBackAnimation();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // startActivity calls route through here too and also animate forward.
        transitionHelper.playForwardAnimation();
    }
}
