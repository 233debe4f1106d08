/*
 * Push message payload: task id, task amount, amount, task title, description, title and an int
 * type, with type codes 1 to 9 declared below.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PushMessage implements Serializable {
    // 看新闻
    public static final int NEWS_READ = 1;
    // 任务兑换成功
    public static final int EXCHANGE_SUCCESS = 2;
    // 推荐任务
    public static final int RECOMMEND_TASK = 3;
    // 系统任务列表
    public static final int TASK_LIST = 4;
    // 收益列表
    public static final int INCOME_LIST = 5;

    // 未通过提示审核
    public static final int NO_PASS_TASK = 6;
    // 去分享任务
    public static final int OPEN_SHARE_TASK = 7;
    // 分享任务审核成功
    public static final int SHARE_TASK_FINISH = 8;
    // 广场消息
    public static final int SQUARE_NEWS = 9;

    public long task_id;

    /**
     * task_amount is a BigDecimal while amount is a long, so mixing them needs a conversion.
     * Compare BigDecimal values with compareTo, since equals also checks scale.
     */
    public BigDecimal task_amount;

    public long amount;

    public String task_title ;

    public String desc;

    public int type;

    public String title;
}
