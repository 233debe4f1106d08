package com.fenterel.totoro.activity.mine;

/**
 * A Runnable bound to one ExchangeActivity that hides its not-enough-coins view when run, so the
 * hiding can be posted for later.
 */
final class ExchangeRefreshTask implements Runnable {

  private final ExchangeActivity activity;

  private ExchangeRefreshTask(ExchangeActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(ExchangeActivity activity) {
    return new ExchangeRefreshTask(activity);
  }

  @Override public void run() {
    activity.coinNotEnoughView.setVisibility(android.view.View.GONE);
  }
}
