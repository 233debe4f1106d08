package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the take-up button: RecorderAudioActivity closes the recorder (takeUp).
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
        activity.takeUp();
    }

}
