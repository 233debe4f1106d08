/*
 * Inflates the home header layout into HomeTitleView and binds its banner pager, category pager
 * and quick-entry recycler, leaving the data to a later bindData call. Constructors register this
 * view on its own notifier. onFinishInflate inflates once and triggers the binding. build creates
 * an instance in code and calls onFinishInflate itself.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenterel.totoro.R;

public final class HomeTitleView_ extends HomeTitleView
    implements
        org.androidannotations.api.view.HasViews,
        org.androidannotations.api.view.OnViewChangedListener {

  private boolean initialized = false;
  private final org.androidannotations.api.view.OnViewChangedNotifier notifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  public HomeTitleView_(Context context) {
    super(context);
    init_();
  }

  public HomeTitleView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public HomeTitleView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  /**
   * Views created in code do not go through layout inflation, so build calls onFinishInflate
   * directly; the initialized flag keeps any later call from inflating again.
   */
  public static HomeTitleView build(Context context) {
    HomeTitleView_ instance = new HomeTitleView_(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.view_home_title, this);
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

    bannerPager = hasViews.internalFindViewById(R.id.image_vp);
    classifyPager = hasViews.internalFindViewById(R.id.classify_vp);
    // Only the views are bound here; nothing is shown until bindData is called.
    quickRecycler = hasViews.internalFindViewById(R.id.quicks_rv);
  }

}
