/*
 * The caller's thread moves the recorder through prepare, start and stop, while one record thread
 * reads buffers, appends them after a 44-byte placeholder and counts dataBytes. The volatile state
 * field is the handshake between them. stop sets STOPPED and then waits for the loop, and the loop
 * itself may set STOPPED at the deadline or ERROR on a failed read or write. Whichever thread ends
 * the take, finish releases the microphone, writes the real header from dataBytes and closes the
 * file.
 */
package com.fenterel.totoro.utils.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records PCM audio from the microphone into a mono WAV file, as set up by a RecorderConfig. The
 * loudest sample of every buffer goes to the config's handler as Message.what; failures go to its
 * listener. Recording stops by itself after the maximum duration. Life cycle:
 * setOutputFile, prepare, start, then stop (keeps the file) or cancel (deletes it); reset makes a
 * stopped or failed recorder ready for the next take.
 */
public class ExtAudioRecorder {

    /**
     * INITIALIZING until prepare succeeds, READY after it, RECORDING while the record thread runs,
     * STOPPED after a normal end and ERROR after any failure. Only reset returns to INITIALIZING.
     */
    public enum State {
        INITIALIZING, READY, RECORDING, ERROR, STOPPED
    }

    public interface RecordListener {
        void onRecordFailed(FailRecorder fail);
    }

    /**
     * prepare writes this many zero bytes and writeWavHeader later overwrites them, so PCM data
     * always starts at offset 44.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private final RecorderConfig config;
    private volatile State state = State.INITIALIZING;
    private String outputPath;
    private AudioRecord audioRecord;
    private RandomAccessFile output;
    private int bufferSize;
    /**
     * Number of PCM bytes written after the header; used for the RIFF and data chunk sizes.
     */
    private long dataBytes;
    private Thread recordThread;

    public ExtAudioRecorder(RecorderConfig config) {
        this.config = config;
    }

    public State getState() {
        return state;
    }

    public void setOutputFile(String path) {
        // Allowed only before prepare; after a take, reset must be called first or this throws.
        if (state != State.INITIALIZING) {
            throw new IllegalStateException("setOutputFile in state " + state);
        }
        outputPath = path;
    }

    /**
     * Opens the microphone and, when saving to file, the output file with room for the header.
     * A failure sets the ERROR state and is reported to the listener.
     */
    public void prepare() {
        if (state != State.INITIALIZING) {
            throw new IllegalStateException("prepare in state " + state);
        }
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int minSize = AudioRecord.getMinBufferSize(config.getSampleRate(), channelConfig, config.getEncoding());
        // At least 100 ms of audio; for example, 16000 Hz at 16 bits gives 16000 * 16 / 8 / 10 =
        // 3200 bytes. A negative error code from getMinBufferSize loses to that value in max.
        bufferSize = Math.max(minSize, config.getSampleRate() * bitsPerSample() / 8 / 10);
        try {
            audioRecord = new AudioRecord(config.getAudioSource(), config.getSampleRate(), channelConfig,
                    config.getEncoding(), bufferSize);
        } catch (RuntimeException e) {
            // A failing constructor is reported as NO_PERMISSION, like an uninitialized record
            // below.
            fail(FailRecorder.FailType.NO_PERMISSION, e);
            return;
        }
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            fail(FailRecorder.FailType.NO_PERMISSION, null);
            return;
        }
        // Without saveToFile or a path, output stays null, so recordLoop only sends amplitudes and
        // writes nothing.
        if (config.isSaveToFile() && outputPath != null) {
            try {
                File file = new File(outputPath);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                output = new RandomAccessFile(file, "rw");
                // Truncating first drops any old content at that path before the placeholder
                // header is reserved.
                output.setLength(0);
                output.write(new byte[WAV_HEADER_SIZE]);
            } catch (IOException e) {
                fail(FailRecorder.FailType.FILE_ERROR, e);
                return;
            }
        }
        dataBytes = 0;
        state = State.READY;
    }

    public void start() {
        if (state != State.READY) {
            throw new IllegalStateException("start in state " + state);
        }
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            fail(FailRecorder.FailType.NO_PERMISSION, e);
            return;
        }
        state = State.RECORDING;
        // maxDuration is multiplied by 1000 as seconds; for example, 60 gives a deadline 60000 ms
        // from now.
        final long deadline = System.currentTimeMillis() + config.getMaxDuration() * 1000L;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recordLoop(deadline);
            }
        }, "ExtAudioRecorder");
        recordThread.start();
    }

    /**
     * Ends the take and completes the WAV header; the file stays.
     */
    public void stop() {
        // The state changes first so the loop leaves after its current read, and the join lets
        // that last write finish before finish writes the header.
        if (state == State.RECORDING) {
            state = State.STOPPED;
            joinRecordThread();
            finish(true);
        } else if (state == State.READY) {
            state = State.STOPPED;
            finish(true);
        }
    }

    /**
     * Ends the take and deletes the file.
     */
    public void cancel() {
        // The file at the path set by setOutputFile is deleted whatever state the take ended in.
        stop();
        if (outputPath != null) {
            new File(outputPath).delete();
        }
    }

    /**
     * Releases everything, so a new output file can be set.
     */
    public void reset() {
        // Stopping first ends a running take and writes its header before the fields are released.
        if (state == State.RECORDING || state == State.READY) {
            stop();
        }
        releaseRecord();
        closeOutput();
        outputPath = null;
        state = State.INITIALIZING;
    }

    private void recordLoop(long deadline) {
        byte[] buffer = new byte[bufferSize];
        while (state == State.RECORDING) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // AudioRecord reports failures as negative return codes.
            if (read < 0) {
                // A read that fails because stop released the microphone is not an error.
                if (state == State.RECORDING) {
                    state = State.ERROR;
                    finish(false);
                    notifyFailure(FailRecorder.FailType.RECORD_ERROR, null);
                }
                return;
            }
            // A zero-length read skips writing and the amplitude message but still checks the
            // deadline.
            if (read > 0) {
                if (output != null) {
                    try {
                        output.write(buffer, 0, read);
                        dataBytes += read;
                    } catch (IOException e) {
                        state = State.ERROR;
                        finish(false);
                        notifyFailure(FailRecorder.FailType.FILE_ERROR, e);
                        return;
                    }
                }
                Handler handler = config.getHandler();
                if (handler != null) {
                    // The buffer's peak sample value travels as Message.what.
                    handler.sendEmptyMessage(maxAmplitude(buffer, read));
                }
            }
            // The deadline is checked only after a read, so a take can run up to one buffer's
            // length past maxDuration.
            if (System.currentTimeMillis() >= deadline && state == State.RECORDING) {
                state = State.STOPPED;
                finish(true);
                return;
            }
        }
    }

    private int maxAmplitude(byte[] buffer, int length) {
        int max = 0;
        if (bitsPerSample() == 16) {
            // i + 1 < length skips a trailing odd byte that holds only half a sample.
            for (int i = 0; i + 1 < length; i += 2) {
                // Little-endian: the low byte is masked to unsigned and the high byte is shifted
                // with its sign. For example, bytes 0x00, 0x80 give -32768, whose absolute value
                // as an int is 32768.
                int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                max = Math.max(max, Math.abs(sample));
            }
        } else {
            for (int i = 0; i < length; i++) {
                // 8-bit PCM is unsigned with 128 as silence, so a byte of 0 gives 128.
                max = Math.max(max, Math.abs((buffer[i] & 0xff) - 128));
            }
        }
        return max;
    }

    /**
     * Stops the microphone and, when asked, writes the header of the finished file.
     */
    private synchronized void finish(boolean writeHeader) {
        // Synchronized so the two threads that can end a take never write the header or close the
        // file together. A second call does nothing more, because releaseRecord and closeOutput
        // set their fields to null.
        releaseRecord();
        if (output != null && writeHeader) {
            try {
                writeWavHeader();
            } catch (IOException e) {
                notifyFailure(FailRecorder.FailType.FILE_ERROR, e);
            }
        }
        closeOutput();
    }

    /**
     * WAV fields are little-endian, hence reverseBytes around RandomAccessFile's big-endian
     * writes. For example, at 16 kHz and 16 bits with 32000 data bytes, the RIFF size is 32036,
     * the byte rate 32000 and the block align 2.
     */
    private void writeWavHeader() throws IOException {
        int sampleRate = config.getSampleRate();
        int bits = bitsPerSample();
        int channels = 1;
        int byteRate = sampleRate * channels * bits / 8;
        output.seek(0);
        output.writeBytes("RIFF");
        // 36 is the 44-byte header minus the 8 bytes of "RIFF" and this size field.
        output.writeInt(Integer.reverseBytes((int) (36 + dataBytes)));
        output.writeBytes("WAVE");
        output.writeBytes("fmt ");
        output.writeInt(Integer.reverseBytes(16));
        // Format tag 1 is uncompressed PCM; the 16 before it is the length of this fmt chunk.
        output.writeShort(Short.reverseBytes((short) 1));
        output.writeShort(Short.reverseBytes((short) channels));
        output.writeInt(Integer.reverseBytes(sampleRate));
        output.writeInt(Integer.reverseBytes(byteRate));
        output.writeShort(Short.reverseBytes((short) (channels * bits / 8)));
        output.writeShort(Short.reverseBytes((short) bits));
        output.writeBytes("data");
        output.writeInt(Integer.reverseBytes((int) dataBytes));
    }

    private int bitsPerSample() {
        // Any encoding other than 8-bit is treated as 16-bit.
        return config.getEncoding() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    private void joinRecordThread() {
        Thread thread = recordThread;
        recordThread = null;
        // No join when stop runs on the record thread itself; otherwise the wait is capped at 2
        // seconds.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            try {
                // stop is called only while recording, since it can throw on a record that never
                // started; release happens in every case.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void closeOutput() {
        if (output != null) {
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }

    /**
     * Used on the caller's thread during prepare and start, before any record thread exists.
     */
    private void fail(FailRecorder.FailType type, Throwable e) {
        state = State.ERROR;
        releaseRecord();
        closeOutput();
        notifyFailure(type, e);
    }

    /**
     * The listener runs on whichever thread failed: the caller's for prepare and start, the record
     * thread for reads and writes.
     */
    private void notifyFailure(FailRecorder.FailType type, Throwable e) {
        RecordListener listener = config.getListener();
        if (listener != null) {
            listener.onRecordFailed(new FailRecorder(type, e));
        }
    }
}
