// Stand-in for the Alibaba Cloud NLS speech SDK (com.alibaba.idst), not served by any registry: only the members this app calls.
package com.alibaba.idst.util;

public class NlsClient {

    public NlsClient() {
    }

    public SpeechSynthesizer createSynthesizerRequest(SpeechSynthesizerCallback callback) {
        return new SpeechSynthesizer(callback);
    }
}
