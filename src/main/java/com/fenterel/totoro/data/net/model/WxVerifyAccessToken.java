/*
 * Holds errcode and errmsg, both as strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class WxVerifyAccessToken implements Serializable{
    public String errcode;
    public String errmsg;
}
