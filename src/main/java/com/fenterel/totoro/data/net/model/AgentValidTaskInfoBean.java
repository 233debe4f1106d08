/*
 * Describes one task in the market with its reward, limits, position and the user's state for it.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A task in the task market.
 */
public class AgentValidTaskInfoBean implements Serializable {

    public Long id;

    public String title;

    public String short_desc;

    public long amount;

    /**
     * Copies left.
     */
    public int free;

    public long expire_time;

    public long check_time;

    public long cert_id;

    /**
     * 0 not taken, 1 taken, 2 submitted (AgentConfigEnum.AgentTaskStatus codes).
     */
    public Integer status;

    public Double latitude;

    public Double longitude;

    /**
     * Distance to the user in metres, null when unknown.
     */
    public Double distance;

    public boolean recommend;

    public String recommend_name;

    public boolean isIgnore;

    /**
     * Set on the client for tasks newer than the last seen one.
     */
    public boolean isNew;
}
