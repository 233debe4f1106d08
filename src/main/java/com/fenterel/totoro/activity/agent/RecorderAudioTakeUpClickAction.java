/*
 * Rx Action1 adapter for one RecorderAudioActivity: each emitted value, of any type, calls takeUp
 * on it. The private constructor makes create the only way to get an instance.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the take-up button: RecorderAudioActivity closes the recorder (takeUp).
 */
final class RecorderAudioTakeUpClickAction
    implements Action1
{

    private final RecorderAudioActivity activity;

    private RecorderAudioTakeUpClickAction(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RecorderAudioActivity activity) {
        return new RecorderAudioTakeUpClickAction(activity);
    }

    public void call(Object view) {
        activity.takeUp();
    }

}
