/*
 * Rx callback that casts every emitted item to AccountInfo and hands it to the fragment's
 * bindAccountInfo; an item of any other type throws ClassCastException inside call.
 */
package com.fenterel.totoro.fragment.main;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

final class MineNewAccountInfoAction
  implements Action1
{
  private final MineNewFragment fragment;
  
  private MineNewAccountInfoAction(MineNewFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public static Action1 create(MineNewFragment fragment)
  {
    return new MineNewAccountInfoAction(fragment);
  }
  
  @Override
  public void call(Object accountInfo)
  {
    fragment.bindAccountInfo((AccountInfo)accountInfo);
  }
}
