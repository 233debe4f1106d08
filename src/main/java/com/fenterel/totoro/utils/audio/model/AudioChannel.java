/*
 * Maps the channel choice to an AudioFormat input mask; MONO gives the mono mask, and any other
 * value gives stereo.
 */
package com.fenterel.totoro.utils.audio.model;

import android.media.AudioFormat;

/**
 * @Description: AudioRecord 所需要的channel
 */
public enum AudioChannel {
    STEREO,/*立体声*/MONO;/*单声道*/

    public int getChannel() {
        switch (this) {
        case MONO:
            return AudioFormat.CHANNEL_IN_MONO;
        case STEREO:
        default:
            return AudioFormat.CHANNEL_IN_STEREO;
        }
    }
}
