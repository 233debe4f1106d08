package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import com.fenterel.totoro.data.net.model.Component;

import rx.functions.Action1;

/**
 * Action that holds a long-audio item and a component, and forwards the view argument to
 * SubmitLongAudioItem.
 */
final class LongAudioItemAction implements Action1 {
  private final SubmitLongAudioItem item;
  private final Component component;

  private LongAudioItemAction(SubmitLongAudioItem item, Component component) {
    this.item = item;
    this.component = component;
  }

  public static Action1 create(SubmitLongAudioItem item, Component component) {
    return new LongAudioItemAction(item, component);
  }

  @Override
  public void call(Object arg) {
    // The clicked view (arg) is not needed.
    this.item.onImportClick(this.component);
  }
}
