/*
 * One news feed item: author, title, creation time, URL, three thumbnail URLs, id and type; an ad
 * item can also carry a TTFeedAd.
 */
package com.fenterel.totoro.data.net.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

public class NewsList implements Serializable {
    /**
     * AD_TYPE is an int constant and GUANGGAO a String one, so each compares against a different
     * kind of value.
     */
    public static final int AD_TYPE = 1;

    public String author_name;
    public String title;
    public long created_time;
    public String news_url;
    public String thumbnail_pic_s;
    public String thumbnail_pic_s2;
    public String thumbnail_pic_s3;
    public int id;
    public int type;
    // 广告类型标识
    public static final String GUANGGAO = "guanggao";
    /**
     * Not transient, so Java serialization of this object includes the TTFeedAd as well.
     */
    public TTFeedAd response;
}
