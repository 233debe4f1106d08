package com.fenterel.totoro.ui;

/**
 * Wraps a TransferTextListener so that its getText call can be posted as a Runnable.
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
    // Runs only the listener's getText; any result it returns is discarded.
    task.getText();
  }
}
