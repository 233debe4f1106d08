package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * On a click, calls CashConversionFragment.hideTips.
 */
final class CashConversionClickAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionClickAction(CashConversionFragment paramCashConversionFragment)
  {
    this.fragment = paramCashConversionFragment;
  }
  
  public static Action1 create(CashConversionFragment paramCashConversionFragment)
  {
    return new CashConversionClickAction(paramCashConversionFragment);
  }
  
  @Override
  public void call(Object paramObject)
  {
    this.fragment.hideTips();
  }
}
