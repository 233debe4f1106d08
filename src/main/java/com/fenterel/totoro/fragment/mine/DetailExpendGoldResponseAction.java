/*
 * Binds a fragment and a load mode into an Rx Action1; each emitted value is cast to BaseResponse
 * and passed with that mode to onRewardsLoaded, so one handler can tell load kinds apart.
 */
package com.fenterel.totoro.fragment.mine;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Passes the response and the request type fixed at creation to
 * DetailExpendGoldFragment.onRewardsLoaded.
 */
final class DetailExpendGoldResponseAction
  implements Action1
{
  private final DetailExpendGoldFragment fragment;
  /**
   * Fixed at creation, so each request keeps its own mode.
   */
  private final int loadModel;
  
  private DetailExpendGoldResponseAction(DetailExpendGoldFragment fragment, int loadModel)
  {
    this.fragment = fragment;
    this.loadModel = loadModel;
  }
  
  public static Action1 create(DetailExpendGoldFragment fragment, int loadModel)
  {
    return new DetailExpendGoldResponseAction(fragment, loadModel);
  }
  
  @Override
  public void call(Object response)
  {
    this.fragment.onRewardsLoaded(this.loadModel, (BaseResponse)response);
  }
}
