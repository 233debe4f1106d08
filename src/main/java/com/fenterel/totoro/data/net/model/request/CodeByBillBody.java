/*
 * Pairs a token with a bill id; both are private, set once in the constructor and have no
 * accessors.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class CodeByBillBody implements Serializable {
    private String token;
    private long billId;

    public CodeByBillBody(String token, long billId) {
        this.token = token;
        this.billId = billId;
    }
}
