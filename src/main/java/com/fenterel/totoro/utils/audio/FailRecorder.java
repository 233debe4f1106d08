/*
 * Carries the kind of failure from ExtAudioRecorder to its RecordListener.
 */
package com.fenterel.totoro.utils.audio;

/**
 * Why an ExtAudioRecorder failed.
 */
public class FailRecorder {

    public enum FailType {
        /**
         * The microphone could not be opened (no permission, or in use by another app).
         */
        NO_PERMISSION,
        /**
         * The output file could not be written.
         */
        FILE_ERROR,
        /**
         * Reading from the microphone failed while recording.
         */
        RECORD_ERROR
    }

    /**
     * Set once in the constructor; ExtAudioRecorder always passes one of the three types.
     */
    private final FailType type;

    public FailRecorder(FailType type, Throwable throwable) {
        this.type = type;
    }

    public FailType getType() {
        return type;
    }
}
