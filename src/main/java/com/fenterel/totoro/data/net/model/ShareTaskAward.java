/*
 * Response model extending BaseModelNew, whose result list holds one Serializable ShareTaskDetail
 * per entry (id, award, nickName and date).
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class ShareTaskAward extends BaseModelNew implements Serializable {

    public List<ShareTaskDetail> result;


    /**
     * This is a non-static inner class, so creating one in code needs an enclosing ShareTaskAward
     * instance.
     */
    public class ShareTaskDetail implements Serializable {
        public int id;
        public int award;
        public String nickName;
        public String date;
    }
}
