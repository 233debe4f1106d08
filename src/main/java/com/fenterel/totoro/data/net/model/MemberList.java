/*
 * Member list: whether the current user is leader, plus online entries with uid, role, nickname,
 * avatar URL, and total and seven-day earnings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class MemberList implements Serializable {
    /**
     * 角色（普通成员）
     */
    public static final int MEMBER = 0;
    /**
     * MEMBER (0) is also what role reads when never assigned.
     */
    public boolean is_leader;
    public List<OnlineList> online_list;

    /**
     * Static nested, so entries can be created and serialized without an enclosing MemberList.
     */
    public static class OnlineList implements Serializable{
        public int uid;
        /**
         * 用户角色
         */
        public int role;
        /**
         * 邀请人信息
         */
        public String nick_name;
        public String headimg_url;
        /**
         * 带来总收益
         */
        public int total_amount;
        /**
         * 带来七日收益
         */
        public int week_amount;
    }
}
