/*
 * Serializable counters for failed, successful and committed share tasks, plus a long
 * share_amount.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ShareTaskStat implements Serializable {
    public int task_count_fail;
    public int task_count_success;
    public int task_count_commit;
    public long share_amount;
}
