/*
 * Pairs a list of posts, reusing SquarePostBean, with the details of one topic.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情
 */
public class SquareDetailsBean implements Serializable {

    public List<SquarePostBean> list;

    public TopicDetails topicDetails;

    /**
     * Being a non-static inner class, each instance holds a reference to its enclosing
     * SquareDetailsBean, and serializing it writes that outer object too.
     */
    public class TopicDetails implements Serializable {
        public Long id;
        public Long uid;
        public String nick_name;
        public String head_img;
        public String title;
        public String desc;
        public boolean is_like;
    }
}
