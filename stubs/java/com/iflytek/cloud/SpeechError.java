// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, Msc.jar), not served by any registry: only the members this app calls.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return getMessage() + " (error code " + errorCode + ")";
    }
}
