/*
 * Serializable commission entry: a nickname with its long profit amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 傭金
 */
public class CommisionProfit implements Serializable {
    public String nickName;
    public long profitAmount;
}
