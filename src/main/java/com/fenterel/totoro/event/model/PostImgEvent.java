/*
 * Event carrying a list of image strings, an int position and a source type, either
 * SQUARE_TYPE_INDEX or SQUARE_TYPE_USER_HOME.
 */
package com.fenterel.totoro.event.model;

import java.io.Serializable;
import java.util.List;

public class PostImgEvent implements Serializable {
    public static final int SQUARE_TYPE_INDEX = 1;
    public static final int SQUARE_TYPE_USER_HOME = 2;

    public List<String> imgList;
    public int position;
    public int type;

    public PostImgEvent(List<String> imgList, int position, int type) {
        this.imgList = imgList;
        this.position = position;
        this.type = type;
    }
}
