/*
 * Client-side holder that joins a list item's id, video url and required watching time with the
 * tag choices, reusing BdVideoDetail.TagList.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * The video opened for labelling: taken from the list item, then completed with its tags.
 */
public class BdVideoInfo implements Serializable {

    public String vid;

    public String url;

    /**
     * Watching time needed before labelling, in milliseconds.
     */
    public long time;

    public List<BdVideoDetail.TagList> tags;
}
