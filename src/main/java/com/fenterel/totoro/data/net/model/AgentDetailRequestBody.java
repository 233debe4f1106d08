/*
 * Carries the task id, cert id and the user's position as the body of a task detail request.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Request of a task detail (agent/task/detail); the user's position is sent as text, null when
 * unknown.
 */
public class AgentDetailRequestBody implements Serializable {

    public long id;

    public long cert_id;

    public String latitude;

    public String longitude;

    public AgentDetailRequestBody() {
    }

    /**
     * cert_id stays 0 with this constructor and must be set separately when needed.
     */
    public AgentDetailRequestBody(long id, String latitude, String longitude) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
