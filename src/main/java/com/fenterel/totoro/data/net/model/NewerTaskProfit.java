/*
 * Pairs a long profit time with a long profit amount; both read 0 until set.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class NewerTaskProfit implements Serializable {
    public long profitTime;
    public long profitAmount;
}
