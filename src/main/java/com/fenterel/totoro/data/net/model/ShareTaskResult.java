/*
 * Holds a task's status and task_id, both as strings.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

public class ShareTaskResult implements Serializable {
    public String status;
    public String task_id;

    /**
     * PASS is an instance field, not static, and status is a String, so compare them with
     * PASS.equals(status) rather than ==.
     */
    public final String PASS = "3";
}
