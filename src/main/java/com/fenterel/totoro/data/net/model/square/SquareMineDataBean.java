/*
 * Holds one user's counts and profile fields; the Long counts are null when unset, so unboxing
 * them unchecked throws NullPointerException.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;

/**
 * 我的数据
 */
public class SquareMineDataBean implements Serializable {

    public Long topic_count;
    public Long post_count;
    public Long uid;
    public String head_img;
    public String nick_name;
    public boolean is_myself;
    public Long circle_count;
}
