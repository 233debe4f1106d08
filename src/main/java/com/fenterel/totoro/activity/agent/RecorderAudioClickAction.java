package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click action that forwards its argument, cast to View, to RecorderAudioActivity through
 * access$6000.
 */
final class RecorderAudioClickAction
    implements Action1
{

    private final RecorderAudioActivity activity;

    private RecorderAudioClickAction(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RecorderAudioActivity activity) {
        return new RecorderAudioClickAction(activity);
    }

    public void call(Object widget) {
        RecorderAudioActivity.access$6000(activity, ((View) widget));
    }

}
