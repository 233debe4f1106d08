/*
 * Serializable jump target: a title, an int type and tag id, a dialog description, a series id, a
 * task source and a free-form value. It also declares two groups of constants: int codes, and
 * String codes that the existing comments describe as channel ids or task header numbers.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class JumpBean implements Serializable {
    /**
     * Every int code here has its own value. LINK_TYPE, AREA_TYPE and AGENT_TYPE are 1 to 3, and
     * the rest fill 1009992 through 1009999 with no gaps, so a new code must pick an unused value
     * to stay unambiguous.
     */
    public static final int TASKS_LIST_TAG = 1009992;
    public static final int AREA_TYPE = 2;
    public static final int AGENT_TYPE = 3;
    public static final int SERIES_TYPE = 1009993;
    public static final int RED_TYPE = 1009994;
    public static final int TRY_TYPE = 1009995;
    public static final int QUICK_TYPE = 1009996;
    public static final int LABEL_TYPE = 1009997;
    public static final int OFF_LINE_TYPE = 1009998;
    public static final int TASKS_LIST_TYPE = 1009999;
    public static final int LINK_TYPE = 1;
    public String title;
    /**
     * type, tag_id, s_id and task_basic read 0 until assigned, and 0 matches none of the int codes
     * above.
     */
    public int type;
    public int tag_id;

    /**
     * 弹框描述
     */
    public String desc;

    /**
     * seriesId
     */
    public int s_id;
    /**
     * 任务基础来源
     */
    public int task_basic;

    /**
     * value is a free-form string and stays null until assigned.
     */
    public String value;

    /**
     * gg新任务头标号
     */
    public static final String GG = "201";

    /**
     * 一级用户派发任务的频道id
     */
    public static final String CHANNEL = "2000";

    /**
     * 合作任务的频道id
     */
    public static final String COOPERATE = "2001";

    /**
     * 豌豆荚
     */
    public static final String WAN_DOU_JIA = "1";

    /**
     * These String codes are text, not numbers, so "203" and "0203" are different codes. GG and
     * NEW_GG share one description, as do NEW_USER_RED_1 and NEW_USER_RED_2, but each pair holds
     * distinct values.
     */
    public static final String MO = "203";

    public static final String DAIY_RED = "212";

    public static final String BXM = "204";

    /**
     * gg新任务头标号
     */
    public static final String NEW_GG = "206";
    /**
     * 第一次参与红包任务
     */
    public static final String NEW_USER_RED_1 = "211";
    /**
     * 第一次参与红包任务
     */
    public static final String NEW_USER_RED_2 = "210";
    /**
     * 分享到朋友圈
     */
    public static final String SHARE_RED = "213";
    public static final String CHANNEL_ID_DIANDIAN = "205";

    public static final String CHECKIN = "302";

    /**
     * 闲心赚
     */
    public static final String CONTENT = "300";

    public static final String EAST_CONTENT = "301";

}
