// Stand-in for the GDT (Tencent ads) SDK (com.qq.e), not served by any registry: only the members this app calls.
package com.qq.e.comm.util;

/**
 * Why no ad was shown; the stand-in reports one on every load, since it reaches no ad server.
 */
public class AdError {

    /**
     * Unlike GDT's AdError, this one has no getErrorCode or getErrorMsg getters.
     */
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AdError(" + errorCode + ", " + errorMsg + ")";
    }
}
