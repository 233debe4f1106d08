package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx click action that captures the reply arguments and sends the reply through
 * SquareReplayView.sendReply.
 */
final class SquareReplayClickAction implements Action1 {
	private final SquareReplayView replayView;
	private final String userDesc;
	private final long userId;
	private final int type;
	private final long typeId;
	private final Long replyRid;
	private final SquareReplayView.ReplyCallback listener;

	private SquareReplayClickAction(SquareReplayView replayView, String userDesc, long userId,
			int type, long typeId, Long replyRid, SquareReplayView.ReplyCallback listener) {
		this.replayView = replayView;
		this.userDesc = userDesc;
		this.userId = userId;
		this.type = type;
		this.typeId = typeId;
		this.replyRid = replyRid;
		this.listener = listener;
	}

	public static Action1 create(SquareReplayView replayView, String userDesc, long userId,
			int type, long typeId, Long replyRid, SquareReplayView.ReplyCallback listener) {
		return new SquareReplayClickAction(replayView, userDesc, userId, type, typeId, replyRid,
				listener);
	}

	@Override public void call(Object clicked) {
		// userDesc is the replied user's name, userId the replied user id, type the reply type,
		// typeId the target id, replyRid the reply id.
		replayView.sendReply(type, typeId, userDesc, userId, replyRid, listener);
	}
}
