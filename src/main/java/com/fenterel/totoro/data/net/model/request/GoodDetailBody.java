/*
 * Identifies goods by token and goods id, optionally with a lastGoodsId paging cursor and a page
 * size.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class GoodDetailBody implements Serializable {
    public static final int DEFAULT_PAGE_SIZE = 10;

    private String token;//用户token
    private long goodsId;//	商品id
    private Long lastGoodsId;
    private Integer pageSize;

    /**
     * Leaves lastGoodsId and pageSize null, while the four-argument constructor sets both.
     */
    public GoodDetailBody(String token, long goodsId) {
        this.token = token;
        this.goodsId = goodsId;
    }

    public GoodDetailBody(String token, long goodsId, Long lastGoodsId, Integer pageSize) {
        this.token = token;
        this.goodsId = goodsId;
        this.lastGoodsId = lastGoodsId;
        this.pageSize = pageSize;
    }
}
