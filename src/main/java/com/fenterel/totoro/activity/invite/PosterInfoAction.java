/*
 * Carries the poster wrapper from InvitePosterActivity into an RxJava callback. When the account
 * request emits, call takes the id from the emitted AccountInfo and asks the activity to render
 * the posters with it.
 */
package com.fenterel.totoro.activity.invite;

import com.fenterel.totoro.data.net.model.AccountInfo;

import rx.functions.Action1;

final class PosterInfoAction implements Action1 {
  private final InvitePosterActivity activity;

  private final InvitePosterActivity.PosterDataWrapper wrapper;

  private final AccountInfo info;

  private PosterInfoAction(InvitePosterActivity activity,
      InvitePosterActivity.PosterDataWrapper wrapper, AccountInfo info) {
    this.activity = activity;
    this.wrapper = wrapper;
    this.info = info;
  }

  public static Action1 create(InvitePosterActivity activity,
      InvitePosterActivity.PosterDataWrapper wrapper, AccountInfo info) {
    return new PosterInfoAction(activity, wrapper, info);
  }

  @Override
  public void call(Object result) {
    // info is the cached account, which is null on this path; the fetched one gives the id.
    AccountInfo accountInfo = (AccountInfo) result;
    // A null emission does not throw; renderPosters is then called with a null id.
    activity.renderPosters(wrapper, accountInfo == null ? null : accountInfo.id);
  }
}
