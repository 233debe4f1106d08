/*
 * Breaks a user's earnings into nine long categories (share, main task, daily task, share sign-up,
 * scan sign-up, newbie task, split, commission, check-in) plus a total. Nothing here computes
 * totalProfit from the others.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ProfitOverview implements Serializable {
    //	1.分享收益
    public long shareAwardProfit;
    //	2.主线任务收益
    public long taskProfit;
    //	3.每日任务收益
    public long launchTaskProfit;
    //	4.分享注册收益
    public long invitedProfit;
    //	5.扫码注册收益
    public long scanProfit;
    //	6.新手任务收益
    public long newerTaskAwardProfit;
    //	7.分成收益
    public long subsBonus;
    //	8.提成收益
    public long commisionProfit;
    //	9.签到收益
    public long checkInProfit;
    //	10.总收益
    public long totalProfit;

}
