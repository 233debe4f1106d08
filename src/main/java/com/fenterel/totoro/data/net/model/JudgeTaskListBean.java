/*
 * Serializable per-task review summary keyed by tid, with last task and account times, pass,
 * failure and waiting counts, and amounts.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class JudgeTaskListBean implements Serializable {


    /**
     * last_task_time : 1470715647000
     * last_account_time : 0
     * predict_amount : 0
     * account_pass : 0
     * check_pass : 0
     * check_defeate : 0
     * check_wait : 0
     * give_amount : 0
     * price : 0
     * title :
     * tid : 113
     * nums : 0
     */

    public long last_task_time;
    public long last_account_time;
    /**
     * predict_amount, give_amount and price are doubles while the counts and times are longs, so
     * arithmetic mixing them widens to double.
     */
    public double predict_amount;
    public long account_pass;
    public long check_pass;
    public long check_defeate;
    public long check_wait;
    public double give_amount;
    public double price;
    public String title;
    public long tid;
    public long nums;
}
