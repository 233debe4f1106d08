/*
 * Says which provider news goes to through a status string compared with the constants below, and
 * carries banners with a link and a picture URL each.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 控制给哪一家发布新闻
 */
public class NewsControl implements Serializable {
    /**
     * jinri  表示给今日头条广告
     * dongfang  表示给东方广告
     * no       // 当前没有广告位
     * baidu       // 百度活动
     */
    public String status;
    /**
     * The field comment lists jinri, dongfang, baidu and no; only the first three have constants
     * here.
     */
    public static final String JINRI = "jinri";
    public static final String DONGFANG = "dongfang";
    public static final String BAIDU = "baidu";

    public List<Banner> banner_array;

    public class Banner implements Serializable{
        public String banner_url;
        public String banner_pic;
    }
}
