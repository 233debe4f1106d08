/*
 * Wraps just a token, set once in the constructor with no accessor.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class LotteryAccountBody implements Serializable {
    private String token;

    public LotteryAccountBody(String token) {
        this.token = token;
    }
}
