/*
 * Pages through records with a token, a nullable lastTime cursor and a nullable pageSize; the
 * constructor takes lastTime before pageSize, the reverse of GoodsRecordsBody.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class RechargeListBody implements Serializable {
    public static final int DEFAULT_PAGE_SIZE = 10;
    private String token;
    private Long lastTime;
    private Integer pageSize;

    public RechargeListBody(String token, Long lastTime, Integer pageSize) {
        this.token = token;
        this.lastTime = lastTime;
        this.pageSize = pageSize;
    }
}
