/*
 * One scan sign-up profit: nickname, long time and long amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ScanProfit implements Serializable {
    public String nickName;
    public long profitTime;
    public long profitAmount;
}
