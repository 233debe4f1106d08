/*
 * Data for one quiz question from the server: its text, its options as one string and as a list,
 * its type, two accuracy figures and a count.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class JudgeQuestion implements Serializable {

    public long id;
    public String question;//题目描述
    public String option;//选项
    public List<Option> options;
    public int type;//问题类型
    public int right_rate;//近期的答题正确率
    public int user_right_rate;//用户的答题正确率
    public int nums;//题目数量

    public class Option implements Serializable{
        public int id;
        public String title;
    }
}
