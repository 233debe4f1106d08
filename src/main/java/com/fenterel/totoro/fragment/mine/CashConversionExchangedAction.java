package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes each emitted BaseResponse to CashConversionFragment.onExchanged.
 */
final class CashConversionExchangedAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionExchangedAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(CashConversionFragment fragment)
  {
    return new CashConversionExchangedAction(fragment);
  }
  
  @Override
  public void call(Object response)
  {
    this.fragment.onExchanged((BaseResponse)response);
  }
}
