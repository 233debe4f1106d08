/*
 * Serializable guide data: a status flag, an optional list of guide items, and a GuideStatus enum
 * that maps numeric codes to guide states.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class CommonGuide implements Serializable {
    public static final int AREA_TYPE = 1;
    /**
     * 0 完成 1 未完成
     */
    public int status;

    /**
     * 下面数据不为null且长度为非零时，才需要获取出来显示
     */
    public List<GuideList> list;

    public class GuideList implements Serializable {
        /**
         * 这里的type是前端自定义的
         */
        public int type;
        public String id;
        public String title;
        public String desc;
        public boolean status;
        /**
         * android接入的时候跳转的key值
         */
        public List<String> items;

        public int nums;

        public int finish_nums;
        public long sec;
    }

    public enum GuideStatus {
        /**
         * The codes do not follow declaration order: NEED_GUIDE is 0, FINISH_GUIDE is 1 and
         * GUIDE_CLOSE is 2.
         */
        NEED_GUIDE(0),GUIDE_CLOSE(2),FINISH_GUIDE(1);

        public long code;

        GuideStatus(long code) {
            this.code = code;
        }

        /**
         * Scans values() linearly. getVal(2) returns GUIDE_CLOSE, while an unlisted code such as 3
         * returns null, so callers must handle null.
         */
        public static GuideStatus getVal(long code) {
            for (GuideStatus item : GuideStatus.values()) {
                if (item.getCode() == code) {
                    return item;
                }
            }
            return null;
        }

        public long getCode() {
            return code;
        }

        /**
         * Changes the code on the shared enum constant, which alters every later getVal lookup.
         */
        public void setCode(long code) {
            this.code = code;
        }
    }

}
