/*
 * Rx Action1 that runs for a long-audio item's import button. It is built through create with the
 * item and one component, and it forwards each click to the item's import handler.
 */
package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import com.fenterel.totoro.data.net.model.Component;

import rx.functions.Action1;

/**
 * Click on the import button of one long-audio item: calls SubmitLongAudioItem.onImportClick with
 * the component it was created with.
 */
final class LongAudioImportClickAction implements Action1 {
  private final SubmitLongAudioItem item;
  private final Component component;

  private LongAudioImportClickAction(SubmitLongAudioItem item, Component component) {
    this.item = item;
    this.component = component;
  }

  /**
   * Only way to build one, since the constructor is private; the component passed here goes with
   * every later click.
   */
  public static Action1 create(SubmitLongAudioItem item, Component component) {
    return new LongAudioImportClickAction(item, component);
  }

  @Override
  public void call(Object arg) {
    // The clicked view (arg) is not needed.
    this.item.onImportClick(this.component);
  }
}
