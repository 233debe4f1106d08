/*
 * Subclass of ActiveView that inflates the view_active layout into itself on the first
 * onFinishInflate and then fills the parent's image, close button, container and text fields by
 * id. Each constructor registers this instance with its own notifier, and that notifier's
 * notifyViewChanged later calls onViewChanged.
 */
package com.fenterel.totoro.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.fenterel.totoro.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActiveView_ extends ActiveView implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Keeps the layout from being inflated a second time if onFinishInflate runs again.
   */
  private boolean hasInflated_ = false;

  public ActiveView_(Context context) {
    super(context);
    init_();
  }

  public ActiveView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public ActiveView_(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init_();
  }

  @Override
  public void onFinishInflate() {
    if (!hasInflated_) {
      hasInflated_ = true;
      inflate(getContext(), R.layout.view_active, this);
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  private void init_() {
    // The static registration goes to whichever notifier is current, so this instance's notifier
    // is swapped in briefly and the previous one put back.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Unchecked cast: the caller's expected type must match the view declared for that id.
    return (T) findViewById(id);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    image = hasViews.internalFindViewById(R.id.active_iv);
    closeButton = hasViews.internalFindViewById(R.id.close_iv);
    container = hasViews.internalFindViewById(R.id.active_rl);
    popText = hasViews.internalFindViewById(R.id.pop_tv);
  }

}
