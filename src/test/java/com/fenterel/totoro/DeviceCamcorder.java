/*
 * Replaces MediaRecorder's start, stop and getMaxAmplitude under Robolectric: start sets a flag
 * that getMaxAmplitude reads, and stop clears it and copies the next supplied take over the output
 * path.
 */
package com.fenterel.totoro;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.Supplier;

/**
 * The device's camcorder as the app's MediaRecorder records with it (registered in
 * robolectric.properties): while it records, the microphone hears sound (the recorder's
 * amplitude); what it records is the next file the person takes ({@link #takes}), written to the
 * recorder's output file when it stops. With no file left it records nothing.
 */
@Implements(MediaRecorder.class)
public class DeviceCamcorder extends ShadowMediaRecorder {

    /** The files the camera records, in order. */
    static volatile Supplier<String> takes = () -> null;

    /**
     * Only true between start and stop, and getMaxAmplitude looks at nothing else.
     */
    private volatile boolean recording;

    @Implementation
    @Override
    protected void start() {
        super.start();
        recording = true;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        recording = false;
        // A take is consumed on every stop, even with no output path, so takes pair with stops in
        // order.
        String take = takes.get();
        if (take != null && getOutputPath() != null) {
            try {
                Files.copy(new File(take).toPath(), new File(getOutputPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // A missing take file makes the stop call itself fail.
                throw new IllegalStateException("cannot record " + take, e);
            }
        }
    }

    @Implementation
    protected int getMaxAmplitude() {
        // Any nonzero level reads as sound; before the first start it is 0.
        return recording ? 3000 : 0;
    }
}
