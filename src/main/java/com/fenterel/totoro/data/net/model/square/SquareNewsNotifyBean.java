/*
 * Holds a page of system notices: each NewsNotify has a type code and two payload slots, a
 * CheckSquare and a CheckReport, and each class keeps the int constants for its own fields.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class SquareNewsNotifyBean implements Serializable {
    public int pagenum;
    public List<NewsNotify> list;

    public class NewsNotify implements Serializable {
        /**
         * Allowed in a non-static inner class because they are compile-time constants.
         */
        public static final int SQUARE_CHECK = 1;
        public static final int SQUARE_REPORT = 2;

        public Long id;
        public int type; // 类型（1-圈子或话题审核结果，2-举报结果）
        public Long check_time;
        public CheckSquare check_square;
        public CheckReport check_report;
    }

    public class CheckSquare implements Serializable {

        public static final int CHECK_SUCCEED = 1;

        /**
         * Topic and group codes differ between classes, 1 and 2 here but 3 and 4 in CheckReport,
         * so compare type only with the constants of its own class.
         */
        public static final int SQUARE_TOPIC = 1;
        public static final int SQUARE_GROUP = 2;

        public Long id;
        public int type; // 类型（1-话题，2-圈子）
        public Long time;
        /**
         * A missing status reads as 0, which never equals CHECK_SUCCEED.
         */
        public int status;
        public String title; //标题
        public String reason; //不通过原因
    }

    public class CheckReport implements Serializable {

        public static final int CHECK_SUCCEED = 1;

        public static final int SQUARE_POST = 1;
        public static final int SQUARE_COMMENT = 2;
        public static final int SQUARE_TOPIC = 3;
        public static final int SQUARE_GROUP = 4;

        public Long uid;
        public Long type_id;
        public int type;//什么类型（1-帖子，2评论，3-话题，4-圈子）
        public int status;
        public String reason;
        public Long time;
        public Long o_uid;
        public String title;
        public boolean my_report;// 是否是我的举报
    }
}
