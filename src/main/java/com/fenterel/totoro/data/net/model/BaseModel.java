/*
 * Lets models carry their own status so callers can test success on the model itself.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Base of the models answered by the /v1 and /v2 endpoints, which carry their status in the model
 * itself: errCode "0" means success, errMsg holds the server's text (for some calls a value, e.g.
 * the cert id after receiving a task).
 */
public class BaseModel implements Serializable {

    /**
     * A string, so compare it with equals and not ==.
     */
    public static final String CODE_SUCCESS = "0";

    public String errCode;

    public String errMsg;
}
