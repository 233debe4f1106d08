/*
 * Bundles a token, a goods id and joinTimes; joinTimes is a boxed Integer, so a caller may pass
 * null to leave it unset.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class CreateOrderBody implements Serializable {
    private String token;
    private long goodsId;
    private Integer joinTimes;

    public CreateOrderBody(String token, long goodsId, Integer joinTimes) {
        this.token = token;
        this.goodsId = goodsId;
        this.joinTimes = joinTimes;
    }
}
