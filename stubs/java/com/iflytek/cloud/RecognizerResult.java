// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, Msc.jar), not served by any registry: only the members this app calls.
package com.iflytek.cloud;

/**
 * One piece of recognised text, as the JSON string the engine produced.
 */
public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
