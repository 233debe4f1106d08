/*
 * One shared post: id, creation time, poster photo and name, share text, goods name, and two
 * string lists of small images and share images.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

public class ShareList implements Serializable {
    public long shareId;
    public long createTime;
    public String photo;
    public String userName;
    public String shareWords;
    public String goodsName;
    public List<String> smallImages;
    public List<String> shareImages;

}
