/*
 * Holds an agreement id and a task id as a serializable bean whose getters and setters only read
 * and write the fields.
 */
package com.fenterel.totoro.data.net.model.agent;

import java.io.Serializable;

public final class SignTaskBody implements Serializable {
    /**
     * Both ids are primitive longs, so an id that was never set reads as 0 rather than null.
     */
    private long agreement_id;
    private long task_id;

    public final long getAgreement_id() {
        return agreement_id;
    }

    public final void setAgreement_id(long agreement_id) {
        this.agreement_id = agreement_id;
    }

    public final long getTask_id() {
        return task_id;
    }

    public final void setTask_id(long task_id) {
        this.task_id = task_id;
    }
}
