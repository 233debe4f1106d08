package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/************************
 * 分享参数
 ***********************/
public class NewsShareBody implements Serializable {

    // 新闻标题 string 文章title(可选)
    public String news_title;

    // 新闻链接 string 商品链接
    public String news_url;

    // 分享途径 string 微信：20 朋友圈：21   qq好友：22 qq空间：23 微博：24
    public static final String WX = "20";
    /**
     * The share channel codes are strings, not ints, and must match the values listed above.
     */
    public static final String WX_CIRCLE = "21";
    public static final String QQ = "22";
    public static final String QZONE = "23";
    public static final String WEIBO = "24";

    // 分享类型 flaunt_integral(随机炫耀积分分享)  show_integral(固定炫耀积分分享)
    public static final String FLAUNT_INTEGRAL = "flaunt_integral";
    /**
     * Share types sent as plain text keys.
     */
    public static final String SHOW_INTEGRAL = "show_integral";

    // 聚宝盆 微信好友邀请
    public static final String TREASURE = "treasure";


    //  qq好友邀请
    public static final String INVITE_QQ = "qq_space_share";

    // 微信好友邀请
    public static final String INVITE_WEVHAT = "wechat_space_share";
}
