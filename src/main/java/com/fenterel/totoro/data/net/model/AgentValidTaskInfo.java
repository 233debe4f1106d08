/*
 * Holds one page of the task market and the marker for the next page.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the task market (agent/task/available); id is the page marker to send for the next
 * page, "0" when there is none.
 */
public class AgentValidTaskInfo implements Serializable {

    /**
     * A string, so the "0" end marker must be compared as text.
     */
    public String id;

    public List<AgentValidTaskInfoBean> list;
}
