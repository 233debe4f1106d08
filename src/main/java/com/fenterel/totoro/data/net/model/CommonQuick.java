/*
 * Serializable home-page quick entry with an image, a title, a description and an event type/value
 * pair. It also holds int constants for entry and activity ids, and a QuickType enum that maps
 * type codes to LINK, AREA and AGENT.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class CommonQuick implements Serializable {

    public enum QuickType {

        LINK(1), // 直接使用wap地址
        AREA(2), // 到达区域
        AGENT(3); // agent跳转
        private int type;

        QuickType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Rewrites the code on the shared enum constant, so later getVal calls see the new value.
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the first constant whose type matches. getVal(3) gives AGENT, while 0 or 4 give
         * null, so check for null before use.
         */
        public static QuickType getVal(int type) {
            for (QuickType e : QuickType.values()) {
                if (e.getType() == type) {
                    return e;
                }
            }
            return null;
        }
    }

    // ----- Start, 首页快捷入口项 -----
    public static final int WAN_DOU_JIA = 1;
    // 个人中心的公告
    public static final int GG = 201;
    // 麦米
    public static final int MO = 203;
    // 奔现妹
    public static final int BXM = 204;
    // 点点
    public static final int CHANNEL_ID_DIANDIAN = 205;
    // 推荐渠道
    public static final int CHANNEL = 2000;
    // 联系我们
    public static final int COOPERATE = 2001;
    // 全民迟到
    public static final int NEW_GG = 206;
    // 新接沟通—快筛
    public static final int NEW_USER_RED_1 = 211;
    // 新接沟通—1-2天接单
    public static final int NEW_USER_RED_2 = 210;

    // 每日红包 ，活动类型：每日红包
    public static final int DAIY_RED = 212;
    // 活动类型：转发朋友圈红包
    public static final int SHARE_RED = 213;
    // ----- End, 首页快捷入口项 -----

    // 自动签到：活动类型：自动签到
    public static final int CHECKIN = 302;

    // ----- Start, 其他 -----
    // 第二个tab页的东区热门赚钱
    public static final int CONTENT = 300;
    // item的static_resource 存放内容id
    // 第二个页面的东区热门内容
    public static final int EAST_CONTENT = 301;
    // ----- End, 其他 -----

    public String image;
    public String title;
    public String desc;
    public int event_type;
    /**
     * event_value is an int here, whereas the Quicks class in IndexListBean holds it as a String.
     */
    public int event_value;

}
