package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Adapts an untyped Rx callback to the MineNewFragment callback; each emitted item is cast to
 * AccountInfo, so other types throw.
 */
final class MineNewAccountAction
  implements Action1
{
  private final MineNewFragment callback;
  
  private MineNewAccountAction(MineNewFragment callback)
  {
    this.callback = callback;
  }
  
  public static Action1 create(MineNewFragment callback)
  {
    return new MineNewAccountAction(callback);
  }
  
  @Override
  public void call(Object accountInfo)
  {
    callback.bindAccountInfo((AccountInfo)accountInfo);
  }
}
