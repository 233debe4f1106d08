package com.fenterel.totoro.ui.item.agent;

/**
 * Runnable that calls back into its SubmitLongAudioItem$2 owner when run.
 */
final class LongAudioPostAction implements Runnable {
  private final SubmitLongAudioItem$2 owner;

  private LongAudioPostAction(SubmitLongAudioItem$2 owner) {
    this.owner = owner;
  }

  public static Runnable create(SubmitLongAudioItem$2 owner) {
    return new LongAudioPostAction(owner);
  }

  @Override
  public void run() {
    SubmitLongAudioItem$2.access$3700(this.owner);
  }
}
