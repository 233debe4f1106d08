package com.fenterel.totoro.data.net.model.request;

import java.io.Serializable;

public class PublishPostBody implements Serializable {
    /**
     * A pid of 0 means applying to the main group; any other value means a subgroup.
     */
    public long pid;//		Integer	required	帖子id / 申请入群id  pid = 0 申请加入主群  不为0 表示申请加入子群
    public String content;//	String	此评论内容
    public long o_uid;//	Integer	此评论所属对象id
    public long r_id;//	Integer	圈子id
    public long sid;//	Integer	required	子群id
    public String img_url;//	useravatar	评论配图图片链接，若无配图传空
}
