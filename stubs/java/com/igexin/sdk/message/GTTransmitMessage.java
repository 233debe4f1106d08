// Stand-in for the Getui push SDK (com.igexin.sdk), not served by any registry: only the members this app calls.
package com.igexin.sdk.message;

/**
 * A pass-through push message: its payload bytes.
 */
public class GTTransmitMessage {

    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
