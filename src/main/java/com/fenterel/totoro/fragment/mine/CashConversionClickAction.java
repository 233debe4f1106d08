package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * Passes the emitted View to CashConversionFragment.access$4000.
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
    CashConversionFragment.access$4000(this.fragment, (View)paramObject);
  }
}
