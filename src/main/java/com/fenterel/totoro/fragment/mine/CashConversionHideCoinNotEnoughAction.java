package com.fenterel.totoro.fragment.mine;

/**
 * Runnable that calls CashConversionFragment.hideCoinNotEnough when it runs.
 */
final class CashConversionHideCoinNotEnoughAction
  implements Runnable
{
  private final CashConversionFragment fragment;
  
  private CashConversionHideCoinNotEnoughAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Runnable create(CashConversionFragment fragment)
  {
    return new CashConversionHideCoinNotEnoughAction(fragment);
  }
  
  @Override
  public void run()
  {
    this.fragment.hideCoinNotEnough();
  }
}
