package com.fenterel.totoro.ui.view;

import android.view.View;

import rx.functions.Action1;

/**
 * Rx click action that captures the reply arguments and sends the reply through
 * SquareReplayView.sendReply.
 */
final class SquareReplayClickAction implements Action1 {
	private final SquareReplayView replayView;
	private final String url;
	private final long startTime;
	private final int position;
	private final long duration;
	private final Long itemId;
	private final SquareReplayView.ReplyCallback listener;

	private SquareReplayClickAction(SquareReplayView replayView, String url, long startTime,
			int position, long duration, Long itemId, SquareReplayView.ReplyCallback listener) {
		this.replayView = replayView;
		this.url = url;
		this.startTime = startTime;
		this.position = position;
		this.duration = duration;
		this.itemId = itemId;
		this.listener = listener;
	}

	public static Action1 create(SquareReplayView replayView, String url, long startTime,
			int position, long duration, Long itemId, SquareReplayView.ReplyCallback listener) {
		return new SquareReplayClickAction(replayView, url, startTime, position, duration, itemId,
				listener);
	}

	@Override public void call(Object p1) {
		// Fields as the decompiler named them: url is the replied user's name, startTime the
		// replied user id, position the reply type, duration the target id, itemId the reply id.
		replayView.sendReply(position, duration, url, startTime, itemId, listener);
	}
}
