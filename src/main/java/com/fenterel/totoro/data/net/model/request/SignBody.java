/*
 * Builds the body fluently: each setter returns this, so calls chain as new
 * SignBody().setSign(s).setTreasure(t).
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class SignBody implements Serializable {
    private String sign;
    private String treasure;//1=否  2=是

    public SignBody setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public SignBody setTreasure(String treasure) {
        this.treasure = treasure;
        return this;
    }
}
