/*
 * Remaining time, whether it has begun, and a share URL.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class RemainTime implements Serializable {
    /**
     * 剩余时间
     */
    public long time;

    /**
     * 是否已经开始
     */
    public boolean begin;

    /**
     * cdn_url
     */
    public String shareUrl;

}
