/*
 * Holds the app key, token and expiry returned by the speech token refresh.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Aliyun speech token (aliyun/token/refresh); expireTime is when the token stops working.
 */
public class AliyunTokenBean implements Serializable {

    public String appKey;

    public String token;

    /**
     * Boxed, so it is null when the response has no expiry.
     */
    public Long expireTime;
}
