package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

/**
 * Adapts an untyped Rx callback to the MineNewFragment$2 callback; each emitted item is cast to
 * AccountInfo, so other types throw.
 */
final class MineNewAccountAction
  implements Action1
{
  private final MineNewFragment$2 callback;
  
  private MineNewAccountAction(MineNewFragment$2 callback)
  {
    this.callback = callback;
  }
  
  public static Action1 create(MineNewFragment$2 callback)
  {
    return new MineNewAccountAction(callback);
  }
  
  @Override
  public void call(Object accountInfo)
  {
    MineNewFragment$2.access$3700(callback, (AccountInfo)accountInfo);
  }
}
