package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 研判任务
 */
public class JudgeTaskListRequestBody implements Serializable {
    /**
     * 页码
     */
    public int page_num = 1;

    /**
     * 排序
     */
    public String order = LAST_ACCOUNT_TIME_DESC;

    /**
     * 最近接单正序，按接单时间升序排列，有数据的优先排列，数据均为空则按id升序
     */
    public static final String LAST_ACCOUNT_TIME_ASC = "last_account_time ASC";

    /**
     * 最近接单逆序，按接单时间降序排列，数据均为空则按id降序
     */
    public static final String LAST_ACCOUNT_TIME_DESC = "last_account_time DESC";

    /**
     * 最近上新正序，按任务时间升序排列，有数据的优先排列，数据均为空则按id升序
     */
    public static final String LAST_TASK_TIME_ASC = "last_task_time ASC";

    /**
     * 最近上新逆序，按任务时间降序排列，数据均为空则按id降序
     */
    public static final String LAST_TASK_TIME_DESC = "last_task_time DESC";
}
