/*
 * One row of the user's task list. It holds the online or offline flag, the review state, the
 * display side, the amount and title, and the task and proof ids. It also carries the status text,
 * an optional action description, a red-dot flag, and the review time, limit text and failure
 * reason. The constants give the int codes for these states, and toString renders every instance
 * field for logging.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Numeric fields default to 0, which per the comments above means the not-yet-operated review
 * state for cert_status and offline for task_status.
 */
public class MyTasksListBean implements Serializable {
    /**
     * 0线下 1线上
     */
    public int task_status;
    /**
     * 任务状态   0 未操作  1待审核  2显示，此时需要客服审核   3审核通过  4审核失败
     */
    public int cert_status;
    /**
     * 任务出现的位置   0左边，右边
     */
    public int out_status;

    /**
     * 任务金额
     */
    public String task_amount;

    /**
     * 任务标题
     */
    public String task_title;
    /**
     * 任务id
     */
    public long task_id;

    /**
     * 任务状态描述，包括线上、线下、待审核、已领取积分、分享得100%
     */
    public String status;

    /**
     * 仅线上任务有，操作描述，可以为null，为null也不用展示
     */
    public String desc;

    /**
     * 是否需要显示小红点，登录拉取列表一次为true，点击后为false，然后上传给服务器，后续不需要小红点展示
     */
    public boolean showRedPoint;

    /**
     * 凭证 id
     */
    public long cert_id;

    /**
     * 审核发放时间
     */
    public long check_time;

    /**
     * 审核时限描述
     */
    public String check_desc;

    /**
     * 审核失败原因，可以为null
     */
    public String reason;

    /**
     * 线下待审核
     */
    public static final int CHECKPENDING = 2;

    /**
     * 线下未提交材料
     */
    public static final int UNCOMMITTED = 1;

    /**
     * 线下失败
     */
    public static final int DEFEATED = 4;

    /**
     * 线下通过
     */
    public static final int PASS = 3;

    /**
     * AGAIN (5) and OUTTIME (6) lie outside the 0 to 4 range listed in the cert_status comment
     * above.
     */
    public static final int AGAIN = 5;
    /**
     * 线下超时
     */
    public static final int TIMEOUT = 1;

    /**
     * OFFLINE (0) and ONLINE (1) match the task_status values described above. ONLINE, TIMEOUT and
     * UNCOMMITTED all equal 1, so comparing a field with 1 matches each of them.
     */
    public static final int OFFLINE = 0;

    public static final int OUTTIME = 6;

    /**
     * 线上
     */
    public static final int ONLINE = 1;

    /**
     * 已失效
     */
    public static final String EXPIRED = "已失效";

    /**
     * Concatenates all thirteen instance fields in declaration order, quoting strings and leaving
     * out static constants; a null string prints as 'null', e.g. task_id=42, status='null'.
     */
    @Override
    public String toString() {
        return "MyTasksListBean{" +
                "task_status=" + task_status +
                ", cert_status=" + cert_status +
                ", out_status=" + out_status +
                ", task_amount='" + task_amount + '\'' +
                ", task_title='" + task_title + '\'' +
                ", task_id=" + task_id +
                ", status='" + status + '\'' +
                ", desc='" + desc + '\'' +
                ", showRedPoint=" + showRedPoint +
                ", cert_id=" + cert_id +
                ", check_time=" + check_time +
                ", check_desc='" + check_desc + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
