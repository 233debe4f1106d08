/*
 * Each start builds a RecorderConfig and a fresh ExtAudioRecorder that writes one take to a new
 * WAV file in the BitmapFileWriter directory. stop ends that take and uses AudioFileMerger to put
 * it after the file at previousPath, deleting both inputs when the merge succeeds. The caller
 * keeps the path of the recording so far and passes it back on the next stop. Recorder failures
 * mark the util unavailable until reset.
 */
package com.fenterel.totoro.utils.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenterel.base.utils.BitmapFileWriter;
import com.fenterel.keys.md5.Md5Util;
import com.fenterel.totoro.data.net.model.Component;
import com.fenterel.totoro.ui.view.WaveFormView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a long answer in takes that can be paused and continued: each take is a WAV file that
 * stop() appends to the recording made so far, optionally followed by speech-to-text of the whole
 * recording. The loudness of the take is drawn on the wave view while recording. Callbacks come on
 * the main thread.
 */
public class RecorderUtil {

    public interface RecorderCallback {
        /**
         * The complete recording so far.
         */
        void onFileReady(String filePath);

        /**
         * The recognised text, or an error message.
         */
        void onTextReady(String result, String error);

        /**
         * False when the microphone cannot be used.
         */
        void onStateChanged(boolean isAvailable);
    }

    private final Context context;
    private final WaveFormView waveView;
    private final RecorderCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the per-buffer peak amplitudes from ExtAudioRecorder; its main looper keeps
     * waveView updates on the UI thread.
     */
    private final Handler waveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (waveView != null) {
                waveView.addSample(msg.what);
            }
        }
    };

    private ExtAudioRecorder recorder;
    private String takePath;
    /**
     * Volatile because onRecorderFailed can write it from the record thread while callers read it.
     */
    private volatile boolean available = true;

    public RecorderUtil(Context context, WaveFormView waveView, RecorderCallback callback) {
        // Only the application context is kept; it is used to find the storage directory.
        this.context = context.getApplicationContext();
        this.waveView = waveView;
        this.callback = callback;
    }

    public boolean isAvailable() {
        return available;
    }

    /**
     * Starts a new take with the capture settings of the component, where they are configured.
     */
    public void start(Component.ExtPro extPro) {
        // A second start during recording is ignored; a recorder in any other state is replaced.
        if (recorder != null && recorder.getState() == ExtAudioRecorder.State.RECORDING) {
            return;
        }
        RecorderConfig config = new RecorderConfig.Builder()
                .setListener(new ExtAudioRecorder.RecordListener() {
                    @Override
                    public void onRecordFailed(FailRecorder fail) {
                        onRecorderFailed();
                    }
                })
                .setHandler(waveHandler)
                .setSaveToFile(true)
                .build();
        if (extPro != null) {
            // isConfig decides whether the component sets a value; values it does not set keep
            // RecorderConfig's defaults.
            if (extPro.isConfig(extPro.audio_pcm)) {
                config.setEncoding(extPro.audio_pcm);
            }
            if (extPro.isConfig(extPro.audio_rate)) {
                config.setSampleRate(extPro.audio_rate);
            }
        }
        // Hashing the prefix with the current time gives each take its own file name.
        takePath = BitmapFileWriter.getDirectory(context) + Md5Util.md5Hex("take" + System.currentTimeMillis()) + ".wav";
        recorder = new ExtAudioRecorder(config);
        recorder.setOutputFile(takePath);
        recorder.prepare();
        // When prepare fails, the listener has already marked the util unavailable; after a
        // microphone failure no file exists, so a later stop returns.
        if (recorder.getState() == ExtAudioRecorder.State.READY) {
            recorder.start();
        }
    }

    /**
     * Ends the current take and appends it to the recording at previousPath (if that file exists),
     * then reports the result and, when asked, its recognised text. Does nothing without a take.
     */
    public void stop(String previousPath, boolean recognize) {
        if (recorder == null || takePath == null) {
            return;
        }
        // stop writes the WAV header before the file is checked or merged.
        recorder.stop();
        recorder = null;
        String take = takePath;
        takePath = null;
        // Without a file, for example when the take failed before the file was opened, no callback
        // is made.
        if (!new File(take).exists()) {
            return;
        }
        String result = take;
        // The previous recording comes first and the new take second. For example, with A.wav and
        // take B.wav the merged file holds A then B, both inputs are deleted, and the merged path
        // is reported and passed back next time.
        if (!TextUtils.isEmpty(previousPath) && new File(previousPath).exists()) {
            File merged = new File(BitmapFileWriter.getDirectory(context)
                    + Md5Util.md5Hex("merged" + System.currentTimeMillis()) + ".wav");
            List<File> parts = new ArrayList<>();
            parts.add(new File(previousPath));
            parts.add(new File(take));
            try {
                AudioFileMerger.mergeWavFiles(parts, merged);
                new File(previousPath).delete();
                new File(take).delete();
                result = merged.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                // The new take alone is still reported when the two cannot be joined.
            }
        }
        callback.onFileReady(result);
        if (recognize) {
            // Recognition runs on the whole recording reported above, not only the latest take.
            new SpeechRecognition().startRecognition(result, new SpeechRecognition.ResultCallback() {
                @Override
                public void onComplete(String text, String error) {
                    callback.onTextReady(text, error);
                }
            });
        }
    }

    /**
     * Drops the current take and makes the microphone count as usable again.
     */
    public void reset() {
        if (recorder != null) {
            // cancel deletes the current take file only; the recording from earlier takes is left
            // alone.
            recorder.cancel();
            recorder = null;
        }
        takePath = null;
        available = true;
    }

    private void onRecorderFailed() {
        available = false;
        // Failures arrive on the record thread or the caller of start, so the callback is posted
        // to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStateChanged(false);
            }
        });
    }
}
