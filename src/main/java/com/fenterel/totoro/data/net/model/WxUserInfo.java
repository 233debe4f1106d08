/*
 * Login user: the public profile fields plus the inviter's uid and a new-user flag; isNewUser
 * reads false when absent.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * The user returned by the WeChat login (common/index/login), kept encrypted in AppPrefs.
 */
public class WxUserInfo implements Serializable {

    public String unionid;

    public String nickname;

    /**
     * 0 unknown, 1 male, 2 female (WeChat's coding).
     */
    public int sex;

    public String province;

    public String city;

    public String headimgurl;

    /**
     * Uid of the master who invited this user, or null.
     */
    public String masterUid;

    public boolean isNewUser;
}
