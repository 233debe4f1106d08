package com.fenterel.totoro.fragment.mine;

/**
 * Runnable that calls CashConversionFragment.hideCoinNotEnough when it runs.
 */
final class CashConversionRetryAction
  implements Runnable
{
  private final CashConversionFragment fragment;
  
  private CashConversionRetryAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Runnable create(CashConversionFragment fragment)
  {
    return new CashConversionRetryAction(fragment);
  }
  
  @Override
  public void run()
  {
    this.fragment.hideCoinNotEnough();
  }
}
