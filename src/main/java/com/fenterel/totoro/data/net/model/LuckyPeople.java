/*
 * One winner entry: user name, goods name and a long time value.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class LuckyPeople implements Serializable {
    public String userName;
    public String goodsName;
    public long time;
}
