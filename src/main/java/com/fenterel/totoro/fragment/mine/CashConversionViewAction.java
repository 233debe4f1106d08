package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Passes the emitted View to CashConversionFragment.access$3800.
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
    CashConversionFragment.access$3800(this.fragment, (View)paramObject);
  }
}
