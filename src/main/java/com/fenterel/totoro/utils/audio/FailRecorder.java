package com.fenterel.totoro.utils.audio;

/**
 * Why an ExtAudioRecorder failed, with the exception behind it when there is one.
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

    private final FailType type;
    private final Throwable throwable;

    public FailRecorder(FailType type, Throwable throwable) {
        this.type = type;
        this.throwable = throwable;
    }

    public FailType getType() {
        return type;
    }
}
