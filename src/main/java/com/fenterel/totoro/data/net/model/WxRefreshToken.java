/*
 * Token refresh result: openid, access and refresh token strings, a long expires_in and a scope.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class WxRefreshToken implements Serializable{
    public String openid;
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String scope;
}
