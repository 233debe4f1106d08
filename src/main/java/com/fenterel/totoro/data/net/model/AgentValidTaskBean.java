/*
 * Describes one of the user's own tasks with its reward, copies left, deadline and review time.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * A task in the user's own task lists.
 */
public class AgentValidTaskBean implements Serializable {

    public long taskNo;

    public String taskName;

    public String desc;

    public long amount;

    public int freeNum;

    public long endTime;

    public long maxCheckTime;

    public boolean isJoinTask;
}
