/*
 * Describes an offer wall with its channel, required running time and reward.
 */
package com.fenterel.totoro.data.net.model;

import com.fenterel.totoro.event.model.Channel;

import java.io.Serializable;

/**
 * An offer wall of the legacy main page; walls with an unknown channel are dropped by the page.
 */
public class AppWall implements Serializable {

    public String name;

    /**
     * When Gson reads a channel name it does not know, this field is null.
     */
    public Channel channel;

    public long runningTime;

    public long amount;
}
