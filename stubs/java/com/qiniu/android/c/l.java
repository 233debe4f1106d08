// Stand-in for the Qiniu cloud storage SDK (com.qiniu.android), not served in the shape this app calls: only the members this app calls, under the obfuscated names its callers use.
package com.qiniu.android.c;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload options: extra params, mime type, whether to check the CRC, progress handler and
 * cancellation signal.
 */
public class l {

    final Map<String, String> params;
    final String mimeType;
    final boolean checkCrc;
    final i progressHandler;
    final g cancellationSignal;

    /**
     * Unlike in Qiniu's SDK, k here sends none of params, mimeType or checkCrc.
     */
    public l(Map<String, String> params, String mimeType, boolean checkCrc, i progressHandler, g cancellationSignal) {
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
