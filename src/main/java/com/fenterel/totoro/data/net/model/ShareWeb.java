/*
 * Serializable share content: a title, a description, a target url and an int type.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ShareWeb implements Serializable{
    public String title;
    public String desc;
    /////1:WX 2:WX_TIME_LINE
    public int type;

    public String url;

    /**
     * The constants run from 1 to 5 without gaps, so a type that is never assigned stays 0 and
     * matches none of them.
     */
    public static final int WX = 1;
    public static final int WX_TIME_LINE = 2;
    public static final int QQ = 3;
    public static final int QQ_ZONE = 4;
    public static final int WEIBO = 5;
}
