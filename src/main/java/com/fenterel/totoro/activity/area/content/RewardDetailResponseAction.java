/*
 * The untyped RxJava Action1 that loadRewardData subscribes to the reward detail request. Each
 * emitted item is cast to BaseResponse and passed, with the held activity, to the static
 * onRewardDetailLoaded, which stores the result.
 */
package com.fenterel.totoro.activity.area.content;

import com.fenterel.totoro.data.net.model.BaseResponse;

import rx.functions.Action1;

final class RewardDetailResponseAction implements Action1 {

    private final RewardDetailActivity activity;

    private RewardDetailResponseAction(RewardDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RewardDetailActivity activity) {
        return new RewardDetailResponseAction(activity);
    }

    @Override
    public void call(Object response) {
        RewardDetailActivity.onRewardDetailLoaded(activity, (BaseResponse) response);
    }
}
