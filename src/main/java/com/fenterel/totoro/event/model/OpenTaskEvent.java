/*
 * Event naming a task to open: its kind, AGENT or JUDGE, and a boxed Long value that may be null.
 */
package com.fenterel.totoro.event.model;

public class OpenTaskEvent {
    public Type type;
    public Long value;

    public enum Type {
        AGENT, JUDGE
    }

    public OpenTaskEvent(Type type, Long val) {
        this.type = type;
        this.value = val;
    }
}
