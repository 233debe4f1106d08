package com.fenterel.totoro.event.model;

import java.io.Serializable;

/**
 * Records when an app was played; construction sets playedTime to the current time, replacing the
 * -1 default.
 */
public class PlayedApp implements Serializable {
    public String packageName;
    public Channel channel;
    public long playedTime = -1;
    public boolean statisticsCollected = false;

    public PlayedApp(String packageName, Channel channel) {
        this.packageName = packageName;
        this.channel = channel;
        playedTime = System.currentTimeMillis();
    }
}
