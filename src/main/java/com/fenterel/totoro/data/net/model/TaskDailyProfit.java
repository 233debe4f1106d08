/*
 * Pairs a profitDate string with a long profitAmount for one day.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class TaskDailyProfit implements Serializable {
    public String profitDate;
    public long profitAmount;
}
