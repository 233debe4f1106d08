package com.fenterel.totoro.ui.item.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click action for one long-audio item. It forwards the clicked view to SubmitLongAudioItem.
 */
final class LongAudioClickAction implements Action1 {
  private final SubmitLongAudioItem item;

  private LongAudioClickAction(SubmitLongAudioItem item) {
    this.item = item;
  }

  public static Action1 create(SubmitLongAudioItem item) {
    return new LongAudioClickAction(item);
  }

  @Override
  public void call(Object arg) {
    // The clicked view (arg) is not needed.
    this.item.onPlayClick();
  }
}
