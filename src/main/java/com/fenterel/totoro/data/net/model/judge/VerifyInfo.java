/*
 * Groups verification counters, attempt limits and the required correct rate as plain public
 * fields with no logic of their own.
 */
package com.fenterel.totoro.data.net.model.judge;

import java.io.Serializable;

public class VerifyInfo implements Serializable {

    public long pass_num;  // 真实参与检测次数
    public long max_check_nums; // 最大检测次数 为0表示无限制
    public int allow_fail_nums; // 允许答错多少次不通过验证
    public int join_nums; // 可参与多少次云警检测
    public int right_rate; // 总检测正确率达到多少可获得参与云警权限
    public boolean pop_up; // 强制弹窗
}
