/*
 * Adapts an Rx callback to the fragment: each emitted value is cast to BaseResponse and forwarded
 * to onPageLoaded together with the request type bound by create.
 */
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
  /**
   * Fixed per action, so each subscription reports its own request type.
   */
  private final int requestType;
  
  private AcceptedDetailsResponseAction(AcceptedDetailsFragment fragment, int requestType)
  {
    this.fragment = fragment;
    this.requestType = requestType;
  }
  
  public static Action1 create(AcceptedDetailsFragment fragment, int requestType)
  {
    return new AcceptedDetailsResponseAction(fragment, requestType);
  }
  
  @Override
  public void call(Object response)
  {
    // An emission that is not a BaseResponse throws ClassCastException here.
    this.fragment.onPageLoaded(this.requestType, (BaseResponse)response);
  }
}
