/*
 * Inflates the label-and-value layout into GiveDetailsView, binds its two text views and shows the
 * attribute text. The constructors first let the superclass read the attributes, then register
 * this view on its own notifier. onFinishInflate inflates once, and the notifier's call to
 * onViewChanged binds the fields before applyTypeText runs.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenterel.totoro.R;

public final class GiveDetailsView_ extends GiveDetailsView
    implements
        org.androidannotations.api.view.HasViews,
        org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Keeps the inflate-and-bind step from running twice.
   */
  private boolean initialized = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public GiveDetailsView_(Context context) {
    super(context);
    init_();
  }

  public GiveDetailsView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public GiveDetailsView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.view_give_details, this);
      notifier.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // Registers this view on its own notifier, then puts the previously current notifier back.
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

    typeView = hasViews.internalFindViewById(R.id.type_tv);
    valueView = hasViews.internalFindViewById(R.id.value_tv);
    // Needs typeView, bound on the line above.
    applyTypeText();
  }

}
