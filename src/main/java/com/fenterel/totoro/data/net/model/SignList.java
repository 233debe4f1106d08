/*
 * Serializable model holding sign state (signDay, isSign, treasure and isTreasure), a string map,
 * background banners and two lists of NormalTaskBean. Its nested Banner, NormalTaskBean and
 * SignInfo classes are static and Serializable, so each can be created and serialized without a
 * SignList instance.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SignList implements Serializable {
    /**
     * TODAY and TOMORROW share the values 1 and 2 with TO_INVITE and TO_READ, so an int alone does
     * not show which constant group it came from.
     */
    public static final int TODAY = 1;
    public static final int TOMORROW = 2;
    public static final int NO_FIRST = 0;
    public static final int BASK_IN_INCOME = 3;
    public static final int TO_INVITE = 1;
    public static final int TO_READ = 2;
    public static final int TO_SHARE = 4;
    public static final int TO_LINK = 6;
    public static final int CONSULTING_LIST = 7;

    public static final String INVITE = "邀请收徒";
    public static final String SHOW_INCOME = "晒晒收入";
    public static final String READ_NEWS = "阅读新闻";
    public static final String SHARE_NEWS = "分享新闻";


    public String alipayUrl;
    /**
     * isTreasure is a long while treasure is an int; both read as 0 until they are assigned.
     */
    public long isTreasure;
    public int signDay;
    public int isSign;
    public int treasure;

    /**
     * Both keys and values are strings, so any numbers kept here must be parsed before arithmetic.
     */
    public Map<String, String> signMap;

    public List<Banner> backGround;

    public List<NormalTaskBean> todayTask;
    public List<NormalTaskBean> normalTask;

    public static class Banner implements Serializable {
        public String url;
        public String pic_url;
        public int type;
    }

    public static class NormalTaskBean implements Serializable {
        public String title;
        public String desc;
        public String award;
        public int type;
        public int days;
        public int is_new;
        public int type_new;
        public int isShare;
        public String button;
    }

    public static class SignInfo implements Serializable {
        public boolean recive;
        public int days;
        public String amount;

        /**
         * The constructor sets only days and amount, so recive stays false until it is assigned.
         */
        public SignInfo(int days, String amount) {
            this.days = days;
            this.amount = amount;
        }
    }

}
