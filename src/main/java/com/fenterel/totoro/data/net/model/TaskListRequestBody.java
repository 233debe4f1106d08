package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class TaskListRequestBody implements Serializable {
    /**
     * The server receives these strings as-is in sort, and they are written as order clauses. Keep
     * the field name and direction wording exact.
     */
    public static final String AMOUNT_ASC = "amount ASC";
    public static final String AMOUNT_DESC = "amount DESC";
    public static final String CREATED_TIME_ASC = "created_time ASC";
    public static final String CREATED_TIME_DESC = "created_time DESC";
    public static final String TASK_NUM_TASK_FREE_NUM_ASC = "(task_num-task_free_num) ASC";
    public static final String TASK_NUM_TASK_FREE_NUM_DESC = "(task_num-task_free_num) DESC";

    /**
     * 第几页 Integer pagenum
     */
    public int pagenum = 1;
    /**
     * 页内记录条数 Integer pagesize
     */
    public Integer pagesize = 15;
    /**
     * 排序顺序，amount ASC，按金额升序，amount DESC，按金额降序，created_time ASC，按创建时间升序，created_time
     * DESC，按创建时间降序，(task_num-task_free_num) ASC，按剩余份数升序， (task_num-task_free_num) DESC，按剩余份数降序
     */
    public String sort;
    /**
     * 投票标记 Boolean hide 表示这个任务是否不允许显示给用户看
     */
    public Boolean hide;
    /**
     * Double latitude 纬度
     */
    public Double latitude;
    /**
     * Double longitude 经度
     */
    public Double longitude;
    /**
     * 标签搜索 Integer tag_id
     */
    public Integer tag_id;
    /**
     * 问卷搜索 Integer task_basic
     */
    public Integer task_basic;
    /**
     * 系列任务 Integer s_id
     */
    public Integer s_id;

}
