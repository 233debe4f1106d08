package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Sends a response, together with the request type fixed at creation, to
 * AcceptedDetailsFragment.onPageLoaded.
 */
final class AcceptedDetailsResponseAction
  implements Action1
{
  private final AcceptedDetailsFragment fragment;
  private final int position;
  
  private AcceptedDetailsResponseAction(AcceptedDetailsFragment paramAcceptedDetailsFragment, int paramInt)
  {
    this.fragment = paramAcceptedDetailsFragment;
    this.position = paramInt;
  }
  
  public static Action1 create(AcceptedDetailsFragment paramAcceptedDetailsFragment, int paramInt)
  {
    return new AcceptedDetailsResponseAction(paramAcceptedDetailsFragment, paramInt);
  }
  
  @Override
  public void call(Object paramObject)
  {
    // The cast fails unless the emitted item is a BaseResponse.
    this.fragment.onPageLoaded(this.position, (BaseResponse)paramObject);
  }
}
