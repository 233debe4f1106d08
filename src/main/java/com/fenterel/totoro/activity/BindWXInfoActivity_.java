/*
 * Extends BindWXInfoActivity so that setting its layout shows the bind dialog. During onCreate it
 * makes its own notifier current while it registers itself as listener, then restores the previous
 * one. The layout is set afterwards. Every setContentView overload tells the notifier, which calls
 * onViewChanged and so onBindClick.
 */
package com.fenterel.totoro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindWXInfoActivity_ extends BindWXInfoActivity implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier androidAnnotationsHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration inside initAndroidAnnotations goes to whichever notifier is
        // current. This one must therefore be swapped in first and put back after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.androidAnnotationsHelper);
        initAndroidAnnotations(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Set after super.onCreate, so the receiver is registered before the dialog appears.
        setContentView(R.layout.activity_bind_wx_info);
    }

    private void initAndroidAnnotations(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.androidAnnotationsHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.androidAnnotationsHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.androidAnnotationsHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onBindClick();
    }
}
