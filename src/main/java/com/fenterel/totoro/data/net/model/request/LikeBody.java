package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class LikeBody implements Serializable {
    /**
     * type : Integer	1	类型: 1点赞  2评论  3对广场文章点赞
     * type_id : Integer null	文章id/评论id/群聊天记录id
     * r_id : Integer	required	圈子关联id
     * o_uid : Integer	文章/评论作者uid
     */

    public static final int COMMENT_TYPE = 2;
    /**
     * Values follow the type legend above: 1 post like, 2 comment, 3 square article like.
     */
    public static final int POST_TYPE = 1;
    public static final int SQUARE_TYPE = 3;

    public int type;
    public long type_id;
    public long r_id;
    public long o_uid;
}
