package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/**
 * Request body for looking up an address by goods number.
 */
public class QueryAddressBody implements Serializable {
    private String token;
    private long goodsNo;

    public QueryAddressBody(String token, long goodsNo) {
        this.token = token;
        this.goodsNo = goodsNo;
    }
}
