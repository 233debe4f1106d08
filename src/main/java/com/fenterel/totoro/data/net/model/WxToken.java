/*
 * Token response with the same fields as WxRefreshToken plus a unionid; expires_in is a long.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class WxToken implements Serializable{
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
