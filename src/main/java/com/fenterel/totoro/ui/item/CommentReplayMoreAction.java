package com.fenterel.totoro.ui.item;

import android.view.View;

import com.fenterel.totoro.data.net.model.square.Comment;

import rx.functions.Action1;

/**
 * Click adapter for the comment reply's more action. It forwards the item and comment to
 * CommentReplayItem.onMoreClick.
 */
final class CommentReplayMoreAction implements Action1 {
  private final CommentReplayItem item;

  private final Comment comment;

  private CommentReplayMoreAction(CommentReplayItem item, Comment comment) {
    this.item = item;
    this.comment = comment;
  }

  public static Action1 create(CommentReplayItem item, Comment comment) {
    return new CommentReplayMoreAction(item, comment);
  }

  @Override
  public void call(Object view) {
    item.onMoreClick(comment);
  }
}
