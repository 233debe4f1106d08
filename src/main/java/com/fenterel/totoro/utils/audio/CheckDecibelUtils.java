/*
 * A background thread reads the microphone and keeps a running maximum and minimum level, while a
 * CountDownTimer paces the five-second check and ends it. The two share the running flag, which
 * the timer clears to stop the reader. They also share the maxDb, minDb and measured fields, which
 * are guarded by the instance lock. The one shared instance means the running flag blocks
 * overlapping checks from any caller.
 */
package com.fenterel.totoro.utils.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

/**
 * Measures the loudness around the phone for five seconds through the microphone and reports the
 * loudest and quietest level seen, in decibels relative to one unit of 16-bit sample amplitude
 * (silence is 0). Callbacks come on the main thread; a check already running is not restarted.
 */
public class CheckDecibelUtils {

    public interface DecibelCallback {
        void onStart();

        /**
         * @param millisUntilFinished time left, in milliseconds
         */
        void onTick(long millisUntilFinished);

        /**
         * Both values are 0 when nothing could be read, for example when the microphone could not
         * be opened.
         */
        void onResult(Double maxDB, Double minDB);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final long DURATION_MS = 5000;

    private static final CheckDecibelUtils INSTANCE = new CheckDecibelUtils();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the timer writes it on the main thread and the reader loop polls it on its
     * own thread.
     */
    private volatile boolean running;
    private double maxDb;
    private double minDb;
    /**
     * Stays false until the first buffer is read, so that first level seeds both maxDb and minDb
     * and the minimum is not held at the starting 0.
     */
    private boolean measured;

    private CheckDecibelUtils() {
    }

    public static CheckDecibelUtils getInstance() {
        return INSTANCE;
    }

    public void startCheck(Context context, final DecibelCallback callback) {
        // A second call while a check runs returns without calling any of its callbacks.
        if (running) {
            return;
        }
        running = true;
        measured = false;
        maxDb = 0;
        minDb = 0;
        callback.onStart();
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                measure();
            }
        }, "CheckDecibel");
        thread.start();
        // Ticks every 1000 ms over 5000 ms, and onFinish runs after the last tick.
        new CountDownTimer(DURATION_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                callback.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Clearing the flag makes the reader leave its loop after the current read.
                running = false;
                try {
                    // Waits at most one second for the reader to stop and release the microphone;
                    // the results are read under the lock either way.
                    thread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                double max;
                double min;
                synchronized (CheckDecibelUtils.this) {
                    max = maxDb;
                    min = measured ? minDb : 0;
                }
                callback.onResult(max, min);
            }
        }.start();
    }

    private void measure() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            // Fallback when getMinBufferSize returns 0 or a negative error code: 16000 / 5 = 3200
            // bytes, which is 1600 samples or 100 ms of 16-bit mono.
            bufferSize = SAMPLE_RATE / 5;
        }
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (RuntimeException e) {
            return;
        }
        try {
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return;
            }
            record.startRecording();
            // bufferSize counts bytes, and each 16-bit sample takes two of them.
            short[] buffer = new short[bufferSize / 2];
            while (running) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += (double) buffer[i] * buffer[i];
                }
                double mean = sum / read;
                // 10·log10 of the mean square equals 20·log10 of the RMS; for example, RMS 1000
                // gives a mean of 1e6 and 60 dB. Means of 1 or less give 0, so silence never
                // yields a negative or infinite log.
                double db = mean > 1 ? 10 * Math.log10(mean) : 0;
                // Same lock as onFinish, so the result always sees maxDb, minDb and measured from
                // one update.
                synchronized (this) {
                    if (!measured) {
                        maxDb = db;
                        minDb = db;
                        measured = true;
                    } else {
                        maxDb = Math.max(maxDb, db);
                        minDb = Math.min(minDb, db);
                    }
                }
            }
        } catch (IllegalStateException ignored) {
            // The microphone was taken away; the levels measured so far are reported.
        } finally {
            try {
                // stop can throw when recording never started, for example after startRecording
                // failed; release still runs.
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }
}
