/*
 * Recommended task: id, name, title, icon, download URL, description, version, channel and size,
 * with boxed amount and running time that may be null.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class RecommendNormalTask implements Serializable {
    public String id;
    public String name;
    public String title;
    public String icon;
    public Long amount;
    public String download_url;
    public Long running_time;
    public String desc;
    public String version;
    public int channel;
    public String size;
}
