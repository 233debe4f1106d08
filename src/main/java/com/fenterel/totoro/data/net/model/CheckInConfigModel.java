package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 签到的配置信息，签到获得的金额
 */
public class CheckInConfigModel implements Serializable{

    /**
     *  签到周期
     */
    public String cycleDay;

    /**
     * 签到金额，单位：分
     */
    public long awardAmount;
}
