/*
 * Binds the layout for HardwareLoginActivity. onCreate swaps in its own notifier while init
 * registers this activity as listener, restores the previous notifier after super.onCreate, then
 * inflates activity_hardware_login. Each setContentView overload calls notifyViewChanged, which
 * runs onViewChanged to fill statusText and then call onStatusReady.
 */
package com.fenterel.totoro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenterel.totoro.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HardwareLoginActivity_ extends HardwareLoginActivity implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init goes to the current notifier, so viewHelper must be current during init
    // and the previous one restored after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    init(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating after super.onCreate means views are bound only once the superclass onCreate has
    // run.
    setContentView(R.layout.activity_hardware_login);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    this.statusText = ((TextView) hasViews.internalFindViewById(R.id.login_status_tv));
    // Called after statusText is assigned, which is null if the layout has no login_status_tv.
    onStatusReady();
  }

}
