/*
 * Serializable record of one app launch event: app identity and version, event time, id and type,
 * running time, a Channel and free-text extra info.
 */
package com.fenterel.totoro.data.net.model;

import com.fenterel.totoro.event.model.Channel;

import java.io.Serializable;

public class LaunchEventModel implements Serializable {
    public String packageName;
    public String appName;
    public String versionName;
    public long eventTime;
    public String eventId;
    public String type;
    public long appRunningTime;
    public Channel channel;
    public String otherInfo;
}
