/*
 * Transcribes an audio file with the iFlytek cloud recognizer, set up in the constructor for
 * Mandarin dictation with JSON results and a file given through asr_source_path. startRecognition
 * stores the callback, clears earlier segments, points the recognizer at the path and starts
 * listening. Each partial result is parsed by IatResultParser and stored under its "sn" key in an
 * insertion-ordered map. On the last result the segments are joined in order and handed to the
 * callback. An error reports an empty result together with the error description.
 */
package com.fenterel.totoro.utils.audio;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.fenterel.base.app.AppContext;
import com.fenterel.base.utils.ToastUtils;
import com.fenterel.totoro.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognition {

    private SpeechRecognizer recognizer;

    public SpeechRecognition() {
        InitListener initListener = new InitListener() {
            @Override
            public void onInit(int code) {

            }
        };
        recognizer = SpeechRecognizer.createRecognizer(AppContext.getContext(), initListener);
        recognizer.setParameter("params", null);
        recognizer.setParameter("domain", "iat");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent", "mandarin ");
        recognizer.setParameter("engine_type", "cloud");
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("asr_ptt", "1");
        recognizer.setParameter("vad_enable", "1");
        recognizer.setParameter("vad_bos", "10000");
        recognizer.setParameter("vad_eos", "10000");
        recognizer.setParameter("audio_format", "wav");
        recognizer.setParameter("asr_interrupt_error", "false");
        recognizer.setParameter("sample_rate", "16000");
        recognizer.setParameter("audio_source", "-2");
        // Placeholder path; startRecognition replaces it before each run.
        recognizer.setParameter("asr_source_path", Environment.getExternalStorageDirectory().getAbsolutePath() + "test.wav");

    }

    /**
     * LinkedHashMap keeps segments in arrival order, and a repeated sn replaces that segment's
     * text in place.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();
    private ResultCallback callback;
    private RecognizerListener listener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {

        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            appendResult(results);
            if (isLast) {
                String result = "";
                // Concatenates stored segments in insertion order, e.g. sn 1 "今天" and sn 2 "下雨"
                // give "今天下雨".
                Iterator it = SpeechRecognition.this.results.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    result += SpeechRecognition.this.results.get(key);
                }
                // Success passes an empty error string; the callback is the one stored by the
                // latest startRecognition.
                callback.onComplete(result, "");
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Failure passes an empty result string, so callers tell the cases apart by the error
            // argument.
            callback.onComplete("", error.getErrorDescription());
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * An empty or null path shows a toast and returns without starting, and the previous callback
     * is kept.
     */
    public void startRecognition(String path, ResultCallback callback) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.show(R.string.recording_not_exist);
        } else {
            this.callback = callback;
            // Clearing first keeps segments from an earlier run from prefixing the new transcript.
            results.clear();
            recognizer.setParameter("asr_source_path", path);
            recognizer.startListening(listener);
        }
    }

    private void appendResult(RecognizerResult results) {
        String text = IatResultParser.parseText(results.getResultString());

        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString yields an empty string when "sn" is absent; if the JSON cannot be parsed,
            // sn stays null and that becomes the map key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.results.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        Iterator<String> it = this.results.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            resultBuffer.append(this.results.get(key));
        }
    }

    /**
     * Called once per run, with either text or an error description filled and the other empty.
     */
    public interface ResultCallback {
        void onComplete(String result, String error);
    }
}
