package com.fenterel.totoro.fragment.main;

import android.view.View;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Binds a fragment and a response so a view emitted later is handed, with that response, to the
 * fragment's accessor; the cast fails on non-View items.
 */
final class InviteViewAction2
  implements Action1
{
  private final InviteFragment fragment;
  private final BaseResponse response;
  
  private InviteViewAction2(InviteFragment fragment, BaseResponse response)
  {
    this.fragment = fragment;
    this.response = response;
  }
  
  public static Action1 create(InviteFragment fragment, BaseResponse response)
  {
    return new InviteViewAction2(fragment, response);
  }
  
  @Override
  public void call(Object view)
  {
    InviteFragment.access$5000(fragment, response, (View)view);
  }
}
