package com.fenterel.totoro.ui.item.agent;

/**
 * Runnable that refreshes its SubmitLongAudioItem owner's views for the owner's component, as
 * posted after the owner's audio download finished.
 */
final class LongAudioPostAction implements Runnable {
  private final SubmitLongAudioItem owner;

  private LongAudioPostAction(SubmitLongAudioItem owner) {
    this.owner = owner;
  }

  public static Runnable create(SubmitLongAudioItem owner) {
    return new LongAudioPostAction(owner);
  }

  @Override
  public void run() {
    this.owner.refreshViews(this.owner.component);
  }
}
