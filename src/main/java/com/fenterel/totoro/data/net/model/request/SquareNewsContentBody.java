package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/**
 * Leave comment_id null to comment on the post; set it to reply to a comment.
 */
public class SquareNewsContentBody implements Serializable {

    public Long post_id; // 帖子id
    public Long like_id; // 点赞id
    public Long comment_id; // 评论id  （原评论id没有代表对文章评论 有对评论回复）
}
