/*
 * The untyped RxJava Action1 that sharePoster subscribes with. Each emitted item is cast to Bitmap
 * and passed, with the held activity, to the static onPosterLoaded, which draws, saves and shares
 * the poster.
 */
package com.fenterel.totoro.activity.area.content;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class RewardDetailBitmapAction implements Action1 {

    private final RewardDetailActivity activity;

    private RewardDetailBitmapAction(RewardDetailActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RewardDetailActivity activity) {
        return new RewardDetailBitmapAction(activity);
    }

    @Override
    public void call(Object bitmap) {
        RewardDetailActivity.onPosterLoaded(activity, (Bitmap) bitmap);
    }
}
