package com.fenterel.totoro.ui;

/**
 * Wraps a TransferDotsTimerTask so that its showNextDots call can be posted as a Runnable.
 */
final class TransferRunnable implements Runnable {

  private final TransferDotsTimerTask task;

  private TransferRunnable(TransferDotsTimerTask task) {
    this.task = task;
  }

  public static Runnable create(TransferDotsTimerTask task) {
    return new TransferRunnable(task);
  }

  @Override public void run() {
    task.showNextDots();
  }
}
