package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * On a click, calls CashConversionFragment.hideTips.
 */
final class CashConversionHideTipsAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionHideTipsAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(CashConversionFragment fragment)
  {
    return new CashConversionHideTipsAction(fragment);
  }
  
  @Override
  public void call(Object view)
  {
    this.fragment.hideTips();
  }
}
