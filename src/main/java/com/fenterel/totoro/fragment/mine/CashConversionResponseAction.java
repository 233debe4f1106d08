/*
 * Rx callback that casts each emission to BaseResponse and hands it to the fragment captured by
 * create, so that fragment shows integral data once a response arrives.
 */
package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes each emitted BaseResponse to CashConversionFragment.showIntegralData.
 */
final class CashConversionResponseAction
  implements Action1
{
  private final CashConversionFragment fragment;
  
  private CashConversionResponseAction(CashConversionFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(CashConversionFragment fragment)
  {
    return new CashConversionResponseAction(fragment);
  }
  
  @Override
  public void call(Object response)
  {
    this.fragment.showIntegralData((BaseResponse)response);
  }
}
