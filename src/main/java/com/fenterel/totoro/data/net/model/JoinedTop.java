/*
 * Serializable participation entry: user name, photo, creation time, IP, city and an int count.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class JoinedTop implements Serializable {
    public String userName;
    public String photo; //省略
    public long createTime; //时间
    public String ip;
    public String city;
    public int cnt; // 数量
}
