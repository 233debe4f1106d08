/*
 * Holds a status string, set through a setter that returns the same instance.
 */
package com.fenterel.totoro.data.net.model;

import java.io.Serializable;

/**
 * 底部悬浮按钮被推啊设置
 */
public class TuiaEventModel implements Serializable {

    public String status;

    /**
     * Returns this so calls can chain; for example, new TuiaEventModel().setStatus(s) yields the
     * updated object.
     */
    public TuiaEventModel setStatus(String status) {
        this.status = status;
        return this;
    }
}
