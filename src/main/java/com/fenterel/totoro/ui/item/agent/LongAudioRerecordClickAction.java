/*
 * Rx Action1 for the re-record button of a long-audio item. It is built through create and
 * forwards each click, together with its component, to SubmitLongAudioItem.onRerecordClick.
 */
package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import com.fenterel.totoro.data.net.model.Component;

import rx.functions.Action1;

/**
 * Click on the re-record button of one long-audio item: calls SubmitLongAudioItem.onRerecordClick
 * with the component it was created with.
 */
final class LongAudioRerecordClickAction implements Action1 {
  private final SubmitLongAudioItem item;
  private final Component component;

  private LongAudioRerecordClickAction(SubmitLongAudioItem item, Component component) {
    this.item = item;
    this.component = component;
  }

  /**
   * Only way to build one; pass the component this item shows, because every later click hands
   * that same component to the handler.
   */
  public static Action1 create(SubmitLongAudioItem item, Component component) {
    return new LongAudioRerecordClickAction(item, component);
  }

  @Override
  public void call(Object arg) {
    // The component is captured at creation, so it stays fixed even if the item is rebound.
    this.item.onRerecordClick(this.component);
  }
}
