/*
 * Holds a user id and that user's list of quiz jobs. Each entry carries a title, retry limit, pick
 * order, shown and actual question counts, price, task id, end time and pass rule.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class JudgeTask implements Serializable {

    public String id; // 用户ID
    public List<JudgeList> list;

    public class JudgeList implements Serializable{
        public long id;//工作id
        public String title;//工作标题
        public long max_submit_time;//最大重试时间
        public long order; //领取顺序
        public long show_nums; //显示题目数量
        public long nums;  //实际题目数量
        public long amount; //工作价格
        public long gid; //任务ID
        public long end_time;//结束时间
        public int check_pass;//判定通过的规则
        public boolean isNew = false;

    }
}
