/*
 * Request body whose private fields are set only in the constructor; all three are boxed, so any
 * of them may go out as null.
 */
package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/**
 * Paged query of the lottery winners' shares by time cursor; lastTime null asks for the first
 * page.
 */
public class ShareListBody implements Serializable {
    private String token;
    private Long lastTime;
    private Integer pageSize;

    public ShareListBody(String token, Long lastTime, Integer pageSize) {
        this.token = token;
        this.lastTime = lastTime;
        this.pageSize = pageSize;
    }
}
