/*
 * Serializable invite profit entry: a nickname with a long profit amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 邀请收益
 */
public class InviteProfit implements Serializable {
    public String nickName;
    public long profitAmount;
}
