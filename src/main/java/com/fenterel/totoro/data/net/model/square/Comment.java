/*
 * Holds one comment and its replies as public fields; primitive counters and flags default to 0 or
 * false, and replies sit in a list of the narrower static Sub type.
 */
package com.fenterel.totoro.data.net.model.square;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    public long id;
    public long uid;
    public String nick_name;
    public String head_img_url;
    public String content;
    public long time;
    public long likes_num;
    public long comment_num;
    public boolean is_like;

    public List<Sub> sub;

    public static class Sub implements Serializable {
        public long id;
        public long uid;
        public String nick_name;
        public String content;
    }
}
