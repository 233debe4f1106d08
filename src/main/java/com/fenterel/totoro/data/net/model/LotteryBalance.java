/*
 * Carries the wallet's total points as a string, so callers parse it before doing arithmetic.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class LotteryBalance implements Serializable {
    /**
     * 钱包总积分
     */
    public String balance;
}
