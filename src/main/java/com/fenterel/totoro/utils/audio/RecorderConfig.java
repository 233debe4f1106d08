/*
 * Holds recorder settings that are made through Builder. Builder starts from defaults: 120 for max
 * duration, 16000 Hz, the microphone source, 2 bytes per sample and 16-bit PCM. Builder lets
 * callers set only the listener, saveToFile and the handler, and build() copies every field into
 * the config. After building, sample rate, bytes per sample, encoding and saveToFile can still be
 * changed through setters. Duration, source, listener and handler have no setter on the config, so
 * they keep their built values.
 */
package com.fenterel.totoro.utils.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;

public class RecorderConfig {

    /**
     * Index 4 (16000) is the builder's default rate, so reordering this array changes that
     * default.
     */
    public static final int[] SAMPLE_RATES = {44100, 22050, 11025, 8000, 16000};
    private ExtAudioRecorder.RecordListener listener;

    /**
     * true:将录音文件保存
     * false:不保存录音文件
     */
    private boolean saveToFile;

    /**
     * 最大录制时长，默认120
     */
    private int maxDuration;

    /**
     * 采样率
     */
    private int sampleRate;

    /**
     * 录制设备
     */
    private int audioSource;

    /**
     * 每个采样占的字节数,默认为2
     */
    private int bytesPerSample;

    /**
     * 编码
     */
    private int encoding;

    private Handler handler;

    public ExtAudioRecorder.RecordListener getListener() {
        return listener;
    }

    public boolean isSaveToFile() {
        return saveToFile;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAudioSource() {
        return audioSource;
    }

    public int getEncoding() {
        return encoding;
    }

    public Handler getHandler() {
        return handler;
    }

    public int getBytesPerSample() {
        return bytesPerSample;
    }

    public void setSaveToFile(boolean saveToFile) {
        this.saveToFile = saveToFile;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setBytesPerSample(int bytesPerSample) {
        this.bytesPerSample = bytesPerSample;
    }

    public void setEncoding(int encoding) {
        this.encoding = encoding;
    }

    /**
     * Private, so a config can only come from Builder.build().
     */
    private RecorderConfig(Builder builder) {
        listener = builder.listener;
        saveToFile = builder.saveToFile;
        maxDuration = builder.maxDuration;
        sampleRate = builder.sampleRate;
        audioSource = builder.audioSource;
        encoding = builder.encoding;
        handler = builder.handler;
        bytesPerSample = builder.bytesPerSample;
    }

    public static class Builder {
        private ExtAudioRecorder.RecordListener listener;

        private boolean saveToFile;
        private int maxDuration = 120;
        /**
         * Picks 16000 by position in SAMPLE_RATES rather than by value.
         */
        private int sampleRate = SAMPLE_RATES[4];
        private int audioSource = MediaRecorder.AudioSource.MIC;
        /**
         * Two bytes per sample matches the 16-bit encoding below; changing one without the other
         * leaves them inconsistent.
         */
        private int bytesPerSample = 2;
        private int encoding = AudioFormat.ENCODING_PCM_16BIT;

        private Handler handler;

        public Builder setListener(ExtAudioRecorder.RecordListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSaveToFile(boolean saveToFile) {
            this.saveToFile = saveToFile;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

        public RecorderConfig build() {
            return new RecorderConfig(this);
        }
    }
}
