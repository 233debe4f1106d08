/*
 * Describes one partner offer wall with icon, required running time and reward.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A partner offer wall of the cooperation area (area/pack/listAllType); channel is an
 * event.model.Channel code.
 */
public class AreaPackAllType implements Serializable {

    public long channel;

    public String iconUrl;

    public long runningTime;

    public long amount;
}
