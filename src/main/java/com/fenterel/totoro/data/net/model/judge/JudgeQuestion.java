/*
 * Describes one judge question as public fields: its text, its type and counts, a submit limit,
 * two rates, a known flag, a single option string and a list of Option entries that each have an
 * id and a title.
 */
package com.fenterel.totoro.data.net.model.judge;

import java.io.Serializable;
import java.util.List;

public class JudgeQuestion implements Serializable {
    public long id;
    public String question;
    public int type;
    public int nums;
    public int max_submit_time;
    public int right_rate;
    public int user_right_rate;
    public boolean known;
    public String option;
    public List<Option> options;

    public class Option implements Serializable {
        public int id;
        public String title;
    }
}
