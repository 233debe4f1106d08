package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/**
 * Each field is a Unix timestamp in seconds, as in 1522765055.
 */
public class SquareNewsCountBody implements Serializable {


    /**
     * notif_time : 1522765055
     * comment_time : 1522765055
     * like_time : 1522765055
     * post_time : 1522765055
     */

    public Long notif_time;  // 通知时间戳
    public Long comment_time;  // 评论时间戳
    public Long like_time; // 点赞时间戳
    public Long post_time; // 提醒时间戳
}
