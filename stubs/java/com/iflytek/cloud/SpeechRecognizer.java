// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, Msc.jar), not served by any registry: only the members this app calls.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its parameters (setParameter("params", null) clears them all). Recognition runs in
 * iFlytek's cloud, which the stand-in does not reach, so startListening reports an error to the
 * listener on the main thread and returns that error code. The init listener is kept but not
 * called.
 */
public class SpeechRecognizer {

    private static final int ERROR_NO_ENGINE = 20021;

    private final Context context;
    private final InitListener initListener;
    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer(Context context, InitListener initListener) {
        this.context = context;
        this.initListener = initListener;
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(context, listener);
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            parameters.clear();
            return true;
        }
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /**
     * Never records audio: every call returns ERROR_NO_ENGINE, even with a null listener, and the
     * listener's onError comes later on the main thread, not during this call.
     */
    public int startListening(final RecognizerListener listener) {
        final String reason = SpeechUtility.getUtility() == null
                ? "speech engine not set up (SpeechUtility.createUtility was not called)"
                : "speech recognition unavailable: the stand-in SDK reaches no iFlytek server";
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(ERROR_NO_ENGINE, reason));
                }
            });
        }
        return ERROR_NO_ENGINE;
    }
}
