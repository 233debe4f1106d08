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
  
  private CashConversionLayoutAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(CashConversionFragment fragment)
  {
    return new CashConversionLayoutAction(fragment);
  }
  
  @Override
  public void call(Object view)
  {
    this.fragment.openShareContent();
  }
}
