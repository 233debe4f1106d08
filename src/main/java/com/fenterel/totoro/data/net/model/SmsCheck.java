package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Holds an int status; an unset status is 0, which equals NOT_NEED_CHECK.
 */
public class SmsCheck implements Serializable {
    public static int NEED_CHECK = 1;
    public static int NOT_NEED_CHECK = 0;

    public int status;
}
