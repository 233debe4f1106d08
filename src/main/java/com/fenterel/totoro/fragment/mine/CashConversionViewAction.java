package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * On a click, calls CashConversionFragment.dismissTips.
 */
final class CashConversionViewAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionViewAction(CashConversionFragment paramCashConversionFragment)
  {
    this.fragment = paramCashConversionFragment;
  }
  
  public static Action1 create(CashConversionFragment paramCashConversionFragment)
  {
    return new CashConversionViewAction(paramCashConversionFragment);
  }
  
  @Override
  public void call(Object paramObject)
  {
    this.fragment.dismissTips();
  }
}
