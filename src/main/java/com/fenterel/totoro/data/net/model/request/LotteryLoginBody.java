/*
 * Wraps only a uname string, set once in the constructor.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class LotteryLoginBody implements Serializable {
    private String uname;

    public LotteryLoginBody(String uname) {
        this.uname = uname;
    }
}
