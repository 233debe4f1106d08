/*
 * Paged task list with pagenum, pagesize, id and a list of TasksList entries. Each entry describes
 * one task's amount, timing, counts, status and series. The int constants give codes for these
 * fields, and isSeriesTask tests an id for being non-zero.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class TasksListBean implements Serializable {
    public static final int UN_RECEIVED = 0;

    /**
     * UN_COMMITTED and BASIC_CAMERA are both 1, and BASIC_VIDEO and TAG_LABEL are both 4, so a
     * value alone does not identify its constant.
     */
    public static final int UN_COMMITTED = 1;
    public static final int BASIC_CAMERA = 1;
    public static final int BASIC_TEXT = 2;
    public static final int BASIC_RECORD = 3;
    public static final int BASIC_VIDEO = 4;
    public static final int TAG_LABEL = 4;
    /**
     * 自动任务
     */
    public static final int TAG_AGENT = 6;
    /**
     * 推广赚
     */
    public static final int TAG_UNDER_LINE = 7;

    public int pagenum;
    public int pagesize;// 每页显示条数
    public String id;

    public List<TasksList> list;

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing TasksListBean
     * instance.
     */
    public class TasksList implements Serializable {
        /**
         * task_basic : 1：拍照，2：文字，3：录音，4：录像
         * amount_type : 是否支持金额规则，1-不支持，2-支持
         * status : 0-未领取，1-已领取
         */
        public long id;
        /**
         * amount is a String while max_amount and min_amount are longs, so amount must be parsed
         * before any numeric comparison.
         */
        public String amount;
        /**
         * amount_type starts at 1 rather than 0, so an entry whose amount_type is never assigned
         * reads as 1.
         */
        public int amount_type = 1;
        public long start_time;
        public long end_time;
        public long expire_time;
        public String title;
        public String series_desc;
        public String task_pic;
        public String series_pic;
        public int task_num;
        public int task_get_num;
        public int task_remain_num;
        public int task_basic;
        public String task_label;
        public int series_id;
        public String series_title;
        public int count;
        public long max_amount;
        public long min_amount;
        public int status;
        public int tag_id;
        /**
         * 是否支持连续领取，false：不支持，true：支持
         */
        public boolean again;
        /**
         * 该任务可领取的剩余次数
         */
        public int order;
        /**
         * 是否推荐任务
         */
        public boolean recommend;

        public long created_time;
        /**
         * 免费(1)或非免费(2)
         */
        public long free;
        /**
         * 任务审核时间
         */
        public long check_time;
    }

    /**
     * Returns true for any non-zero id: an id of 0 gives false, while 12 or -1 give true.
     */
    public static boolean isSeriesTask(int id) {
        return 0 != id;
    }
}
