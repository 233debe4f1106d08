/*
 * Holds the number of the user's tasks that are not submitted, approved or rejected.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * Counts of the user's agent tasks per state.
 */
public class AgentTaskCollect implements Serializable {

    public int noSubmitTask;

    public int checkSuccessTask;

    public int checkFailTask;
}
