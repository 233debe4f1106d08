/*
 * One key, label and value entry of user info with a display index and a hidden flag. The
 * constants give the keys for mobile, user id, name and avatar, plus the user-id label text.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class QYUserInfo implements Serializable {

    public String value;
    public String label;
    public String key;
    public int index;
    public boolean hidden;

    public static final String USER_MOBILE = "mobile_phone";
    public static final String LABEL_USER_ID = "用户ID";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "real_name";
    public static final String USER_AVATAR = "avatar";
}
