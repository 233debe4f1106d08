package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

/**
 * Request body for a reply; fields follow the legend above.
 */
public class ReplayBody implements Serializable {
    /**
     * type : Integer	类型1:评论回复  评论一级评论回复
     * type_id : Integer	圈子一级评论id
     * o_uid : Integer	文章/评论作者uid
     * r_id : Integer	圈子关联id
     * content : String	回复内容
     */


    public int type;
    public long type_id;
    public long o_uid;
    public long r_id;
    public String content;
}
