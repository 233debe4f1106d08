/*
 * Serializable group of invite profit entries under one profit date string.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 日期分组
 */
public class DailyInviteProfit implements Serializable {
    public String profitDate;
    public List<InviteProfit> inviteProfits;
}
