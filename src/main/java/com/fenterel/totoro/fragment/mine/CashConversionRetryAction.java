package com.fenterel.totoro.fragment.mine;

/**
 * Runnable that calls CashConversionFragment.hideCoinNotEnough when it runs.
 */
final class CashConversionRetryAction
  implements Runnable
{
  private final CashConversionFragment fragment;
  
  private CashConversionRetryAction(CashConversionFragment paramCashConversionFragment)
  {
    this.fragment = paramCashConversionFragment;
  }
  
  public static Runnable create(CashConversionFragment paramCashConversionFragment)
  {
    return new CashConversionRetryAction(paramCashConversionFragment);
  }
  
  @Override
  public void run()
  {
    this.fragment.hideCoinNotEnough();
  }
}
