/*
 * Combines a token and a goods id with a lastTime cursor; lastTime is a boxed Long and may be
 * null.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class JoinedTopBody implements Serializable {
    public static final int DEFAULT_PAGE_SIZE = 10;
    private String token;
    private long goodsId;//	商品id
    private Long lastTime;

    public JoinedTopBody(String token, long goodsId, Long lastTime) {
        this.token = token;
        this.goodsId = goodsId;
        this.lastTime = lastTime;
    }
}
