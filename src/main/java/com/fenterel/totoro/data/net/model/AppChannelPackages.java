/*
 * Describes one app of a channel list with its download, reward and required running time.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * An app of a channel list (area/pack/app/list/{channel}) that pays for being tried.
 */
public class AppChannelPackages implements Serializable {

    /**
     * Id passed back to the server with the install report.
     */
    public String id;

    /**
     * Package name.
     */
    public String name;

    public String title;

    public String desc;

    public String icon;

    public String download_url;

    public String version;

    public long amount;

    public long running_time;

    public long channel;

    /**
     * True for apps listed for check-in.
     */
    public boolean checkin;
}
