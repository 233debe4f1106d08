/*
 * Serializable share result that carries an int type and an int integral value.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ShareSuccessInfo implements Serializable{
    public int type;
    public int integral;

    /**
     * These three constants are distinct values from 1 to 3, so an unset type of 0 equals none of
     * them.
     */
    public static final int ASYNC_GET = 1;
    public static final int SYNC_GET = 2;

    public static final int SHARED = 3;
}
