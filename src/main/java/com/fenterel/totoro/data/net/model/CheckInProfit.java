package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 签到收益
 */
public class CheckInProfit implements Serializable{
    /**
     * 签到金额，单位：分
     */
    public long profitAmount;

    /**
     * 签到分红时间
     */
    public long profitTime;

}
