/*
 * Serializable launch task: title, version, amount, icon, download URL, package name, running and
 * install times, an interval and an int channel.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class LaunchTaskModel implements Serializable {
    public String title;
    public String version;
    public long amount;
    public String icon;
    public String download_url;
    public String package_name;
    public long running_time;
    public long install_time;
    public int interval;
    public int channel;
}
