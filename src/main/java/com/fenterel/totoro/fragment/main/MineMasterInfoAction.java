package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Adapts an untyped Rx callback to the fragment; each emitted item is cast to BaseResponse, so
 * other types throw.
 */
final class MineMasterInfoAction
  implements Action1
{
  private final MineFragment fragment;
  
  private MineMasterInfoAction(MineFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(MineFragment fragment)
  {
    return new MineMasterInfoAction(fragment);
  }
  
  @Override
  public void call(Object response)
  {
    fragment.showMasterInfo((BaseResponse)response);
  }
}
