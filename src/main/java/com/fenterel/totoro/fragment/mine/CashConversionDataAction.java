package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes each emitted BaseResponse to CashConversionFragment.onExchanged.
 */
final class CashConversionDataAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionDataAction(CashConversionFragment paramCashConversionFragment)
  {
    this.fragment = paramCashConversionFragment;
  }
  
  public static Action1 create(CashConversionFragment paramCashConversionFragment)
  {
    return new CashConversionDataAction(paramCashConversionFragment);
  }
  
  @Override
  public void call(Object paramObject)
  {
    this.fragment.onExchanged((BaseResponse)paramObject);
  }
}
