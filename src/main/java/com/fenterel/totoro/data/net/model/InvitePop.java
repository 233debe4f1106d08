/*
 * Serializable popup data with a picture and a link; pop_out_version is a String, not a number.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 邀请页面弹出的信息
 */
public class InvitePop implements Serializable {
    public String pop_out_pic;
    public String pop_out_url;
    // 弹出框的版本号，根据版本号判断是否提示
    public String pop_out_version;
}
