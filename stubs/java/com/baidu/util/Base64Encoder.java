// Stand-in for com.baidu.util.Base64Encoder from the Baidu SDKs, not served by any registry: only the members this app calls.
package com.baidu.util;

import android.util.Base64;

public final class Base64Encoder {

    private Base64Encoder() {
    }

    /**
     * Decodes standard Base64 (line breaks and other whitespace are ignored). Returns null for
     * null or malformed input.
     */
    public static byte[] B64Decode(byte[] input) {
        if (input == null) {
            return null;
        }
        try {
            return Base64.decode(input, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
