/*
 * Speaks text through the Alibaba NLS synthesizer. synthesize uses the cached token from AppPrefs
 * while its expiry is still ahead. Otherwise it fetches a new token, caches the token, app key and
 * expiry, and then starts synthesis. startSynthesis builds a new request per call with a
 * TtsCallback, which forwards each received PCM chunk to the given AudioPlayer. The callback stops
 * the request on completion or failure. The request asks for 16000 Hz pcm, the same rate
 * AudioPlayer plays.
 */
package com.fenterel.totoro.utils.speech;

import com.alibaba.idst.util.SpeechSynthesizer;
import com.alibaba.idst.util.SpeechSynthesizerCallback;
import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.AliyunTokenBean;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.utils.AppPrefs;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class TtsSynthesizer {
    /**
     * Holds only the most recent request; each startSynthesis call overwrites it.
     */
    private static SpeechSynthesizer synthesizer;

    private static class TtsCallback implements SpeechSynthesizerCallback {

        /**
         * Weak reference, so this callback alone does not keep the request alive.
         */
        private WeakReference<SpeechSynthesizer> synthesizerRef;
        private AudioPlayer player;

        /**
         * Must run before start(), since the callbacks dereference both the request and the
         * player.
         */
        public void bind(SpeechSynthesizer synthesizer, AudioPlayer player) {
            this.synthesizerRef = new WeakReference<>(synthesizer);
            this.player = player;
        }

        @Override
        public void onSynthesisStarted(String s, int i) {

        }

        @Override
        public void onBinaryReceived(byte[] bytes, int i) {
            player.enqueue(bytes);
        }

        @Override
        public void onSynthesisCompleted(String s, int i) {
            synthesizerRef.get().stop();
        }

        @Override
        public void onTaskFailed(String s, int i) {
            synthesizerRef.get().stop();
        }

        @Override
        public void onChannelClosed(String s, int i) {

        }
    }

    public static void synthesize(final String text, final AudioPlayer player) {
        // Expiry is stored in seconds, so current millis are divided by 1000 before comparing.
        if (AppPrefs.getALiYunTokenExpireTime() > System.currentTimeMillis() / 1000) {
            String token = AppPrefs.getALiYunToken();
            startSynthesis(AppPrefs.getALiYunAppKey(), token, player, text);

        } else {
            SubscriptionHelper.subscribeSimple(RemoteDataApi.fetchAliyunToken(), new Action1() {
                @Override
                public void call(Object o) {
                    // Unchecked cast; the fetched response is assumed to carry an AliyunTokenBean.
                    handleResponse((BaseResponse<AliyunTokenBean>) o);
                }

                public void handleResponse(BaseResponse<AliyunTokenBean> response) {
                    final String appKey = response.result.appKey;
                    final String token = response.result.token;
                    // The fresh token, app key and expiry are cached before synthesis so later
                    // calls can skip the fetch until expiry.
                    AppPrefs.setALiYunTokenExpireTime(response.result.expireTime.longValue());
                    AppPrefs.setALiYunToken(token);
                    AppPrefs.setALiYunAppKey(appKey);

                    startSynthesis(appKey, token, player, text);
                }
            });
        }
    }

    private static void startSynthesis(String appKey, String token, final AudioPlayer player, String text) {

        final TtsCallback callback = new TtsCallback();
        synthesizer = NlsClientHolder.getClient().createSynthesizerRequest(callback);
        callback.bind(synthesizer, player);
        synthesizer.setAppkey(appKey);
        synthesizer.setToken(token);
        synthesizer.setVoice("sijia");
        synthesizer.setText(text);
        // Matches AudioPlayer's fixed 16000 Hz mono 16-bit output, so the raw pcm chunks play at
        // the right speed.
        synthesizer.setSampleRate("16000");
        synthesizer.setFormat("pcm");

        try {
            // Any exception from start is swallowed, so the caller gets no signal from here when
            // synthesis fails to begin.
            synthesizer.start();
        } catch (Exception e) {

        }
    }
}
