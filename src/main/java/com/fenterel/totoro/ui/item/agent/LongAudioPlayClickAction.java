/*
 * Rx Action1 for a long-audio item's play button: every event it receives calls the item's play
 * handler, whatever the event carries.
 */
package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the play button of one long-audio item: calls SubmitLongAudioItem.onPlayClick.
 */
final class LongAudioPlayClickAction implements Action1 {
  private final SubmitLongAudioItem item;

  private LongAudioPlayClickAction(SubmitLongAudioItem item) {
    this.item = item;
  }

  /**
   * Factory method, since the constructor is private.
   */
  public static Action1 create(SubmitLongAudioItem item) {
    return new LongAudioPlayClickAction(item);
  }

  @Override
  public void call(Object arg) {
    // The clicked view (arg) is not needed.
    this.item.onPlayClick();
  }
}
