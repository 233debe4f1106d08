/*
 * Labelling state of one video; the nested TagList pairs the server's tag name and description
 * with a flag the client sets while the user picks tags.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * Labelling state of a Baidu video (video/baidu/detail): status 1 means the user has already
 * labelled it; tag_lists are the tags to choose from.
 */
public class BdVideoDetail implements Serializable {

    public int status;

    public List<TagList> tag_lists;

    /**
     * The same TagList type is reused by BdVideoInfo.tags, so a selection carries over unchanged.
     */
    public static class TagList implements Serializable {

        public String tag_name;

        public String tag_desc;

        /**
         * Chosen by the user; kept on the client.
         */
        public boolean isSelect;
    }
}
