/*
 * Holds one post with its images, counters and like flag, and optionally the post it references
 * through r_id and r_post.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子
 */
public class SquarePostBean implements Serializable {

    /**
     * Primitive fields default to 0 or false, so an absent id or count cannot be told apart from a
     * real 0.
     */
    public long id;
    public long uid;
    public long sid;
    public List<String> img_url;
    public String head_img;
    public String content;
    public long time;
    public long likes_num;
    public long comment_num;
    public long forwarded_num;
    public boolean is_like;
    public long r_id;
    public String nick_name;

    public RPost r_post;

    public static class RPost implements Serializable {
        public long id;
        public long uid;
        public String nick_name;
        public String head_img;
        public String content;
        public List<String> img_url;
    }


}
