/*
 * Serializable guild listing: intro texts, the user's own team and a list of teams, each a
 * TeamList.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class GuildList implements Serializable {

    /**
     * Codes 0 to 3 describe the list state, while TeamList.status uses its own 1 to 8 scale.
     */
    public static final int  AUDITING = 0;   //待审核
    public static final int TIME_OUT = 1;    //未审核数据已过期
    public static final int MEMBER = 2;      //我的工会
    public static final int CDR = 3;         //总动员任务

    public String team_introduce;
    public String leader_apply_desc;
    public TeamList my_team;
    public List<TeamList> team_list;

    public static class TeamList implements Serializable {
        public int id;
        public String title;
        public String logo_url;
        public int leader_id;
        public String  leader_nick_name;
        public int max_num;
        public String notice;
        public int online_num;
        /**
         * status is a nullable Integer, so unboxing it without a null check throws when it is
         * absent.
         */
        public Integer status;//1邀请中，2申请中，3已加入，4申请失败，5已退出，6被移除，7已解散，8申请过期
    }
}
