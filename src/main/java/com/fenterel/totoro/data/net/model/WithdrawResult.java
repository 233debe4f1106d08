package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Serializable result of a withdraw request; desc carries the text sent with the outcome.
 */
public class WithdrawResult implements Serializable{
    public boolean success;
    public String desc;
}
