/*
 * Serializable daily total pairing a profit date string with a long amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class InviteProfitDailyOverview implements Serializable {
    public String profitDate;
    public long profitAmount;
}
