/*
 * Wraps a string id and a list of JudgeList entries, each describing one detection task with
 * counts, a deadline, a group id, a group-check result and an ordering value.
 */
package com.fenterel.totoro.data.net.model.judge;

import java.io.Serializable;
import java.util.List;

public class JudgeTask implements Serializable {
    public String id;
    public List<JudgeList> list;


    public class JudgeList implements Serializable {
        public long id;// 检测任务id
        public long nums;// 云警总问题个数
        public String title;// 检测任务标题
        public long amount;// 难度系数
        public long sum_nums;// 参与云警总人数
        public long max_submit_time;// 最大提交次数（为0则代表可以无限提交）
        public long end_time;// 结束时间
        public long show_nums;// 参与进度
        public long gid;// 参与的主群id
        public int check_pass;// 是否通过参与群验证 1通过 2不通过
        public long order;//排序
        /**
         * Starts false on every new entry, and nothing in this class changes it.
         */
        public boolean isNew=false;
    }
}
