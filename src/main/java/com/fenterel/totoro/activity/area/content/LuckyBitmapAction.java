/*
 * An untyped RxJava Action1, built through create, that casts each emitted item to Bitmap and
 * passes it to the held LuckyActivity's share method; a non-Bitmap item throws ClassCastException.
 */
package com.fenterel.totoro.activity.area.content;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class LuckyBitmapAction implements Action1 {

    private final LuckyActivity activity;

    private LuckyBitmapAction(LuckyActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(LuckyActivity activity) {
        return new LuckyBitmapAction(activity);
    }
    @Override
    public void call(Object bitmap) {
        activity.share((Bitmap) bitmap);
    }
}
