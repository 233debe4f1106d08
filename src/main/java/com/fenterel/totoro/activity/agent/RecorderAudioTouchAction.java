package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Action that casts its argument to View and forwards it to RecorderAudioActivity through
 * access$6100.
 */
final class RecorderAudioTouchAction
    implements Action1
{

    private final RecorderAudioActivity activity;

    private RecorderAudioTouchAction(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RecorderAudioActivity activity) {
        return new RecorderAudioTouchAction(activity);
    }

    public void call(Object event) {
        RecorderAudioActivity.access$6100(activity, ((View) event));
    }

}
