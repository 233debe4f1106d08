/*
 * Plain serializable holder for one app event's fields, with the channel and event type stored as
 * strings and the times as longs.
 */
package com.fenterel.totoro.event.model;

import java.io.Serializable;

public class EventModel implements Serializable {
    public String id;
    public String channel;
    public String eventType;
    public long type;
    public String packageName;
    public String versionName;
    public String appName;
    public long eventTime;
    public long appRunningTime;
    public String otherInfo;
    public String eventId;
}
