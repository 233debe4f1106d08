package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class VerifyQuestion implements Serializable{
    /**
     * type : 1 check_nums : 2 max_check_nums : 5 question :
     * 请参照示例选择一个一面是红色一面是蓝色的万能塑料扳手？ options : [{"id": 1, "title": "option1,rrrr"}, {"id":
     * 2, "title": "option2rrrr"}, {"id": 3, "title": "option3,rrrr"}]
     */

    public int type;
    /**
     * For example, check_nums 2 with max_check_nums 5 means two of at most five checks.
     */
    public int check_nums;
    public int max_check_nums;
    public String question;

    /**
     * Single-string option, kept separate from the structured options list.
     */
    public String option;


    public List<Option> options;

    public long id;

    /**
     * Non-static inner class, so it is tied to its VerifyQuestion.
     */
    public class Option implements Serializable{
        /**
         * id : 1
         * title : option1,rrrr
         */
        public int id;
        public String title;
    }
}
