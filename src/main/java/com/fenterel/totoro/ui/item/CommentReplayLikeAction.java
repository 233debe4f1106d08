/*
 * Immutable click adapter that stores the comment, its id and the drawable at creation and hands
 * all three to CommentReplayItem.onLikeClick whenever call runs. The argument passed to call is
 * ignored, so the adapter behaves the same whichever view fires it.
 */
package com.fenterel.totoro.ui.item;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fenterel.totoro.data.net.model.square.Comment;

import rx.functions.Action1;

/**
 * Click adapter for liking a comment reply. It carries the comment, its id and the avatar drawable
 * to CommentReplayItem.onLikeClick.
 */
final class CommentReplayLikeAction implements Action1 {
  private final CommentReplayItem item;

  private final Comment comment;

  private final Long commentId;

  private final Drawable avatar;

  /**
   * The constructor is private, so create is the only way to obtain an instance, and it returns it
   * typed as a plain Action1.
   */
  private CommentReplayLikeAction(CommentReplayItem item, Comment comment, Long commentId,
      Drawable avatar) {
    this.item = item;
    this.comment = comment;
    this.commentId = commentId;
    this.avatar = avatar;
  }

  public static Action1 create(CommentReplayItem item, Comment comment, Long commentId,
      Drawable avatar) {
    return new CommentReplayLikeAction(item, comment, commentId, avatar);
  }

  @Override
  public void call(Object view) {
    item.onLikeClick(comment, commentId, avatar);
  }
}
