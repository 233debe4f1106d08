package com.fenterel.totoro.activity.mine;

/**
 * A Runnable bound to one ExchangeActivity, so a refresh can be posted for later execution.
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
