package com.fenterel.totoro.ui;

/**
 * Wraps a TransferTextListener so that its showNextDots call can be posted as a Runnable.
 */
final class TransferRunnable implements Runnable {

  private final TransferTextListener task;

  private TransferRunnable(TransferTextListener task) {
    this.task = task;
  }

  public static Runnable create(TransferTextListener task) {
    return new TransferRunnable(task);
  }

  @Override public void run() {
    task.showNextDots();
  }
}
