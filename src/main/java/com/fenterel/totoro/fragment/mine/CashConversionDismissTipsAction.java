package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * On a click, calls CashConversionFragment.dismissTips.
 */
final class CashConversionDismissTipsAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionDismissTipsAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(CashConversionFragment fragment)
  {
    return new CashConversionDismissTipsAction(fragment);
  }
  
  @Override
  public void call(Object view)
  {
    this.fragment.dismissTips();
  }
}
