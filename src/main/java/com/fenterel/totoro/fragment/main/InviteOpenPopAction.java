package com.fenterel.totoro.fragment.main;

import android.view.View;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Binds a fragment and the pop-up response, so a later click on the pop-up's action opens the
 * response's page (InviteFragment.openPopAction).
 */
final class InviteOpenPopAction
  implements Action1
{
  private final InviteFragment fragment;
  private final BaseResponse response;
  
  private InviteOpenPopAction(InviteFragment fragment, BaseResponse response)
  {
    this.fragment = fragment;
    this.response = response;
  }
  
  public static Action1 create(InviteFragment fragment, BaseResponse response)
  {
    return new InviteOpenPopAction(fragment, response);
  }
  
  @Override
  public void call(Object view)
  {
    fragment.openPopAction(response);
  }
}
