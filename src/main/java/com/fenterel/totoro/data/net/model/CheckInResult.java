package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 签到结果
 */
public class CheckInResult implements Serializable {
    /**
     * 签到状态：0不能签到，1可以签到
     */
    public int checkInFlag;

    /**
     * 成功失败
     */
    public boolean success;

    /**
     * 签到描述，错误提示
     */
    public String desc;
}
