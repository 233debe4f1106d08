/*
 * Detail of one quiz job, with every field of a JudgeTask list entry plus a status and a
 * description. PASS and NOT_PASS name the int codes 1 and 2.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class JudgeTaskDetail implements Serializable {
    public static final int PASS = 1;
    public static final int NOT_PASS = 2;

    public long id;
    public int status;
    public String title;
    public String desc;//工作说明
    public long max_submit_time;//最大重试时间
    public long order;//领取顺序
    public long show_nums;//显示题目数量
    public long nums;//实际题目数量
    public long amount;//工作价格
    public long gid;//工作ID
    public long end_time;//结束时间
    public int check_pass;//判定通过的规则
}
