/*
 * Pages through goods with a token, a lastGoodsId cursor and a page size; the cursor is a
 * primitive long and cannot be null, but pageSize can.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class GoodsBody implements Serializable {
    private String token;
    private long lastGoodsId;
    private Integer pageSize;

    public GoodsBody(String token, long lastGoodsId, Integer pageSize) {
        this.token = token;
        this.lastGoodsId = lastGoodsId;
        this.pageSize = pageSize;
    }
}
