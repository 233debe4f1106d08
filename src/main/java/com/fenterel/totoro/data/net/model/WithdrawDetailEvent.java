/*
 * Query state for detail listings: paging that starts at page 1 with 20 per page, stime and etime
 * strings, a type string, a timeTag range, and the selected filter position.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class WithdrawDetailEvent implements Serializable {

    public Integer page = 1;
    public Integer pagesize = 20;

    /*
    + startTime 开始时间，格式为yyyy-mm-dd (非必需)
    + endTime 结束时间，格式为yyyy-mm-dd (非必需)
    + type balance明细为1， freeze收入明细为2 (必需)
     */
    public String stime;
    public String etime;
    public String type;

    /**
     * Defaults to A_MONTH (2); the three range constants A_WEEK, A_MONTH and THREE_MONTH take the
     * values 1, 2 and 3.
     */
    public int timeTag = A_MONTH;

    /**
     * The values are not in declaration order: FREEZE_DETAILS is 2 and DETAILS_TO_ACCEPTED is 1.
     */
    public static final int TOUCH_DETAILS = 0;
    public static final int FREEZE_DETAILS = 2;
    public static final int DETAILS_TO_ACCEPTED = 1;

    public static final int A_WEEK = 1;
    public static final int A_MONTH = 2;
    public static final int THREE_MONTH = 3;

    /**
     * 选中第几个filter的位置；
     */
    public Integer position;
}
