package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * On a click, calls CashConversionFragment.openShareContent.
 */
final class CashConversionLayoutAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionLayoutAction(CashConversionFragment paramCashConversionFragment)
  {
    this.fragment = paramCashConversionFragment;
  }
  
  public static Action1 create(CashConversionFragment paramCashConversionFragment)
  {
    return new CashConversionLayoutAction(paramCashConversionFragment);
  }
  
  @Override
  public void call(Object paramObject)
  {
    this.fragment.openShareContent();
  }
}
