/*
 * Holds a list of like notices shaped like the comment notices in SquareNewsCommentBean, minus
 * r_id and my_content.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class SquareNewsLikeBean implements Serializable {

    public List<NewsLike> list;

    public class NewsLike implements Serializable{
        public Long id;
        public Long type_id;
        public String head_img;
        public String nick_name;
        public String content;
        /**
         * A primitive int, so a missing type reads as 0 rather than null.
         */
        public int type;
        public Long uid;
        public Long time;
        public Post post;
    }

    public class Post implements Serializable{

        public Long id;
        public String nick_name;
        public String content;
        public String img_url;
    }
}
