/*
 * Holds one page of the user's tasks and tells whether another page follows.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's agent tasks (v1 task/{unionId}/my/{listType}); nextStart and
 * defaultCount ask for the next page.
 */
public class AgentValidTask implements Serializable {

    public List<AgentValidTaskBean> tasks;

    public long nextStart;

    public int defaultCount;

    /**
     * When false, nextStart and defaultCount need not be sent again.
     */
    public boolean hasNextPage;
}
