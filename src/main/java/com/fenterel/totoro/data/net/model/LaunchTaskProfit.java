/*
 * Serializable pair of a profit date, kept as a string, and a long profit amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class LaunchTaskProfit implements Serializable {
    public String profitDate;
    public long profitAmount;
}
