/*
 * Holds two lists, circles and topics, each item an inner class whose boxed id and time may be
 * null.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

/**
 * 广场首页话题
 */
public class SquareIndexBean implements Serializable {
    public List<CircleList> circleList;
    public List<TopicList> topicList;

    public class CircleList implements Serializable{
        public Long id;
        public String pic;
        public String title;
        public String desc;
        public Long time;
    }

    /**
     * Same fields as SquareTopicList but a separate type, so converting between them means copying
     * field by field.
     */
    public class TopicList implements Serializable{
        public Long id;
        public String title;
        public String desc;
        public Long time;
        public int tag;
    }
}
