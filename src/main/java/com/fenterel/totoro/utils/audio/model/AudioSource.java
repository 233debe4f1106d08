/*
 * Maps the source choice to a MediaRecorder.AudioSource constant; CAMCORDER gives the camcorder
 * source, and the default branch falls back to the microphone.
 */
package com.fenterel.totoro.utils.audio.model;

import android.media.MediaRecorder;

/**
 * @Description:  AudioRecord 所需要的Audio source
 */
public enum AudioSource {
    MIC, CAMCORDER;

    public int getSource() {
        switch (this) {
        case MIC:
            return MediaRecorder.AudioSource.MIC;
        case CAMCORDER:
            return MediaRecorder.AudioSource.CAMCORDER;
        default:
            return MediaRecorder.AudioSource.MIC;
        }
    }
}
