/*
 * Holds one check-in snapshot: the last check-in time, the current time, the award total, the
 * check-in position and the day configs. From these it works out whether the last check-in fell
 * today or yesterday, and which streak index comes next.
 */
package com.fenterel.totoro.data.net.model;

import cn.dalderel.nuwa.Hack;

import com.fenterel.base.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class CheckInData implements Serializable{
    public long preCheckInTime;
    public long currentTime;
    public long totalAwardAmount;
    public int checkInFlag;
    public List<CheckInConfigModel> checkInConfigModels;

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 是否今天签到过了
     */
    public boolean todayChecked(){
        return DateUtils.isSameDay(preCheckInTime, currentTime);
    }

    /**
     * 是否昨天签到过了
     */
    public boolean yesterdayChecked(){
        // Holds the time exactly one day before currentTime.
        long twoDays = currentTime - DateUtils.getOneDayMillis();
        return DateUtils.isSameDay(twoDays, preCheckInTime);
    }

    /**
     * 获取要签到的天数
     */
    public int getCurrentCheckInIndex(int checkInList) {
        boolean todayChecked = todayChecked();
        boolean yesterdayChecked = yesterdayChecked();
        // If the last check-in was neither today nor yesterday, the streak restarts at 0. If
        // checked in yesterday and checkInFlag equals checkInList, the list is finished and wraps,
        // so list 7 with flag 7 gives 0 and flag 3 gives 3.
        if (!todayChecked && !yesterdayChecked) {
            return 0;
        }
        if (todayChecked) {
            return checkInFlag;
        } else if (checkInFlag == checkInList) {
            return 0;
        }
        return checkInFlag;
    }
}
