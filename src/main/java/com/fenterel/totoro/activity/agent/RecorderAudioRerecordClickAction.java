/*
 * Rx Action1 adapter built only through create. Each emitted click calls confirmRerecord on the
 * RecorderAudioActivity it holds, and the emitted value is never read. The activity stays
 * referenced as long as the action is.
 */
package com.fenterel.totoro.activity.agent;

import android.view.View;

import rx.functions.Action1;

/**
 * Click on the re-record button: RecorderAudioActivity asks before clearing the recording
 * (confirmRerecord).
 */
final class RecorderAudioRerecordClickAction
    implements Action1
{

    private final RecorderAudioActivity activity;

    private RecorderAudioRerecordClickAction(RecorderAudioActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(RecorderAudioActivity activity) {
        return new RecorderAudioRerecordClickAction(activity);
    }

    public void call(Object view) {
        activity.confirmRerecord();
    }

}
