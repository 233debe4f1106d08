package com.fenterel.totoro.data.net.model.judge;

import java.io.Serializable;
import java.util.List;

/**
 * Full detail of one check task; shares most fields with JudgeTask.JudgeList and adds desc, start
 * time, skills and status.
 */
public class JudgeTaskDetail implements Serializable {

    public static final int PASS = 1;
    /**
     * Value of check_pass when group verification was not passed;
     * check_pass itself uses 1 and 2.
     */
    public static final int NOT_PASS = 2;
    public long id;// 检测任务id
    public long nums;// 云警总问题个数
    public String title;// 检测任务标题
    public long amount;// 难度系数
    public long sum_nums;// 参与云警总人数
    public long max_submit_time;// 最大提交次数（为0则代表可以无限提交）
    public String desc;// 任务参与详情
    public long end_time;// 结束时间
    public long show_nums;// 参与进度
    public long gid;// 参与的主群id
    public int check_pass;// 是否通过参与群验证 1通过 2不通过
    public long start_time;// 开始时间
    public long order;// 排序
    public List<Skills> skills;
    public long join_count; // 参与人数
    public long right_rate; // 正确率
    /**
     * Status runs from 1 to 4; any other value matches none of the listed states.
     */
    public int status; // 任务状态 1未开始 2进行中 3已完成 4已失效

    /**
     * Inner class is not static, so it carries a reference to the enclosing JudgeTaskDetail.
     */
    public class Skills implements Serializable {
        public long id;// 检测任务技能id
        public long tid;// 检测任务id
        public String skill_level;// 技能等级
        public String skill_exp;// 技能经验
        public String skill_type;// 技能类型
        public String skill_type_name;
        public String skill_level_name;
    }
}
