/*
 * Server row for one video of a tab: the texts and urls to show, plus commit_time, which shares
 * its millisecond unit with BdVideoInfo.time.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A video of a Baidu video tab (video/baidu/list).
 */
public class BdVideoList implements Serializable {

    public String id;

    public String title;

    public String pic_url;

    public String video_url;

    /**
     * Length as shown to the user.
     */
    public String video_time;

    /**
     * Watching time needed before labelling, in milliseconds.
     */
    public long commit_time;
}
