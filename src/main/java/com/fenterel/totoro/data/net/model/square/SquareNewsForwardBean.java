/*
 * Holds a list of forward notices; each NewsForwar carries user and post ids and may carry the
 * referenced post as an RPost.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class SquareNewsForwardBean implements Serializable {

    public List<NewsForwar> list;

    public class NewsForwar implements Serializable{

        public Long id;
        public Long uid;
        /**
         * pid and forward_pid are separate boxed ids, so either may be null on its own.
         */
        public Long pid;
        public Long forward_pid;
        public String nick_name;
        public String content;
        public String head_img;
        public Long time;
        public RPost r_post;

    }

    public class RPost implements Serializable{

        public Long id;
        public String nick_name;
        public String content;
        public String img_url;
    }

}
