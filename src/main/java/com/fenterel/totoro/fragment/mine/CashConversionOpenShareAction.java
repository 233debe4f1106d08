package com.fenterel.totoro.fragment.mine;

import android.view.View;

import rx.functions.Action1;

/**
 * On a click, calls CashConversionFragment.openShareContent.
 */
final class CashConversionOpenShareAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionOpenShareAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(CashConversionFragment fragment)
  {
    return new CashConversionOpenShareAction(fragment);
  }
  
  @Override
  public void call(Object view)
  {
    this.fragment.openShareContent();
  }
}
