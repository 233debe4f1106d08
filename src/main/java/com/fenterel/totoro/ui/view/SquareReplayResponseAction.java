package com.fenterel.totoro.ui.view;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

/**
 * Rx action that passes a network response to SquareReplayView.onReplyResponse; the item must
 * be a BaseResponse, or the cast fails.
 */
final class SquareReplayResponseAction implements Action1 {
	private final SquareReplayView replayView;
	private final SquareReplayView.ReplyCallback listener;

	private SquareReplayResponseAction(SquareReplayView replayView,
			final SquareReplayView.ReplyCallback listener) {
		this.replayView = replayView;
		this.listener = listener;
	}

	public static Action1 create(SquareReplayView replayView,
			final SquareReplayView.ReplyCallback listener) {
		return new SquareReplayResponseAction(replayView, listener);
	}

	@Override public void call(Object response) {
		replayView.onReplyResponse(listener, (BaseResponse) response);
	}
}
