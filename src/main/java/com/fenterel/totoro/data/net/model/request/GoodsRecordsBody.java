/*
 * Asks for goods records a page at a time; lastTime and pageSize are boxed, so either one may be
 * passed as null.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class GoodsRecordsBody implements Serializable {
    public static final int DEFAULT_PAGE_SIZE = 10;
    private String token;
    private Integer pageSize;
    private Long lastTime;//上个页面最后一条的时间戳

    public GoodsRecordsBody(String token, Integer pageSize, Long lastTime) {
        this.token = token;
        this.pageSize = pageSize;
        this.lastTime = lastTime;
    }
}
