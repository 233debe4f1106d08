/*
 * Inflates the progress layout into IntegralPbView, binds progressBar and applies the stored
 * progress. Each constructor registers this view on its own notifier. onFinishInflate inflates
 * once, and the resulting onViewChanged call binds the field and then calls applyDefaultProgress.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenterel.totoro.R;

public final class IntegralPbView_ extends IntegralPbView
    implements
        org.androidannotations.api.view.HasViews,
        org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Stops a repeated onFinishInflate from inflating the layout a second time.
   */
  private boolean initialized = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public IntegralPbView_(Context context) {
    super(context);
    init_();
  }

  public IntegralPbView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public IntegralPbView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.view_integral_pb, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(notifier);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {

    progressBar = hasViews.internalFindViewById(R.id.integral_pb);
    // Must come after the binding above, since it dereferences progressBar.
    applyDefaultProgress();
  }

}
