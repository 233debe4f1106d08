package com.fenterel.totoro.ui.item;

import android.graphics.drawable.Drawable;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Adapter for the like request result, not for a click. It passes the response on to
 * CommentReplayItem.onLikeResponse.
 */
final class CommentReplayResponseAction implements Action1 {
  private final CommentReplayItem item;

  private final Drawable avatar;

  private CommentReplayResponseAction(CommentReplayItem item, Drawable avatar) {
    this.item = item;
    this.avatar = avatar;
  }

  public static Action1 create(CommentReplayItem item, Drawable avatar) {
    return new CommentReplayResponseAction(item, avatar);
  }

  @Override
  public void call(Object response) {
    // The emitted object must be a BaseResponse, or the cast fails.
    item.onLikeResponse(avatar, (BaseResponse) response);
  }
}
