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
  private final int position;
  
  private DetailExpendGoldResponseAction(DetailExpendGoldFragment paramDetailExpendGoldFragment, int paramInt)
  {
    this.fragment = paramDetailExpendGoldFragment;
    this.position = paramInt;
  }
  
  public static Action1 create(DetailExpendGoldFragment paramDetailExpendGoldFragment, int paramInt)
  {
    return new DetailExpendGoldResponseAction(paramDetailExpendGoldFragment, paramInt);
  }
  
  @Override
  public void call(Object paramObject)
  {
    this.fragment.onRewardsLoaded(this.position, (BaseResponse)paramObject);
  }
}
