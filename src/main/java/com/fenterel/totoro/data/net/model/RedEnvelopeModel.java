/*
 * One red envelope: id, amount, used flag, title, start and end times, description, URL and expire
 * flag, each zero, false or null until set.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class RedEnvelopeModel extends BaseModel implements Serializable {
    public long id;

    public long amount;

    public boolean used;

    public String title;

    public long startTime;

    public long endTime;

    public String desc;

    public String url;

    public boolean expire;

}
