/*
 * Holds a list of comment notices, each of which may point at its post through the inner Post
 * type.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class SquareNewsCommentBean implements Serializable {

    public List<NewsComment> list;

    public class NewsComment implements Serializable {
        public Long id;
        public Long type_id;
        public String head_img;
        public String nick_name;
        public String content;
        public int type;
        public Long uid;
        public Long time;
        public Long r_id;

        public Post post;

        //我发的评论
        public String my_content;
    }

    /**
     * A separate type from SquareNewsLikeBean.Post and SquareNewsForwardBean.RPost despite
     * identical fields, so these are not assignable to one another.
     */
    public class Post implements Serializable {

        public Long id;
        public String nick_name;
        public String content;
        public String img_url;
    }
}
