/*
 * Serializable gift flag and picture; compare status with HAVE_PRESENT (1) to detect a gift.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class CoinPresent implements Serializable {
    public static final int HAVE_PRESENT = 1;
    /**
     * 0 是没有赠送 1 是有赠送
     */
    public int status;

    public String show_pic;

}
