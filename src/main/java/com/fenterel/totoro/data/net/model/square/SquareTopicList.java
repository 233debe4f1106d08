/*
 * One topic entry with a boxed id and time, null when unset, and a primitive tag defaulting to 0.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;

/**
 * 话题列表bean
 */
public class SquareTopicList implements Serializable {

    public Long id;
    public String title;
    public String desc;
    public Long time;
    public int tag;

}
