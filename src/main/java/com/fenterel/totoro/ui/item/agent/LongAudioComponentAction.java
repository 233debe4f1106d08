package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import com.fenterel.totoro.data.net.model.Component;

import rx.functions.Action1;

/**
 * Action tied to a single long-audio item and its component. It forwards the view to
 * SubmitLongAudioItem.
 */
final class LongAudioComponentAction implements Action1 {
  private final SubmitLongAudioItem item;
  private final Component component;

  private LongAudioComponentAction(SubmitLongAudioItem item, Component component) {
    this.item = item;
    this.component = component;
  }

  public static Action1 create(SubmitLongAudioItem item, Component component) {
    return new LongAudioComponentAction(item, component);
  }

  @Override
  public void call(Object arg) {
    // The component is captured at creation, so it stays fixed even if the item is rebound.
    this.item.onRerecordClick(this.component);
  }
}
