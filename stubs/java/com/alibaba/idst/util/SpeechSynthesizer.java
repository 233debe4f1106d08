// Stand-in for the Alibaba Cloud NLS speech SDK (com.alibaba.idst), not served by any registry: only the members this app calls.
package com.alibaba.idst.util;

/**
 * One text-to-speech request. It keeps its settings; synthesis runs on Alibaba Cloud, which the
 * stand-in does not reach, so start reports onTaskFailed (with the reason) and returns that
 * error code. No audio is ever delivered.
 */
public class SpeechSynthesizer {

    private static final int ERROR_NO_SERVER = 40000010;

    private final SpeechSynthesizerCallback callback;
    private String appkey;
    private String token;
    private String text;
    private String voice;
    private String format;
    private String sampleRate;
    private boolean running;

    SpeechSynthesizer(SpeechSynthesizerCallback callback) {
        this.callback = callback;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setSampleRate(String sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int start() {
        running = true;
        String reason = token == null || token.isEmpty()
                ? "no access token set"
                : "speech synthesis unavailable: the stand-in SDK reaches no Alibaba Cloud server";
        if (callback != null) {
            callback.onTaskFailed(reason, ERROR_NO_SERVER);
        }
        return ERROR_NO_SERVER;
    }

    public int stop() {
        running = false;
        return 0;
    }
}
