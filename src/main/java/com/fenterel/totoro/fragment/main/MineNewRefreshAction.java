/*
 * Rx callback that casts each emitted item to BaseResponse and passes it to the fragment's
 * showSignState, so any other item type throws ClassCastException.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class MineNewRefreshAction
  implements Action1
{
  private final MineNewFragment fragment;
  
  private MineNewRefreshAction(MineNewFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(MineNewFragment fragment)
  {
    return new MineNewRefreshAction(fragment);
  }
  
  @Override
  public void call(Object response)
  {
    fragment.showSignState((BaseResponse)response);
  }
}
