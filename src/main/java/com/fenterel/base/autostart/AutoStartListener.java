/*
 * Contract for subscribers of AutoStartManager: which events are wanted, the callback, and the
 * minimum gap between two callbacks.
 */
package com.fenterel.base.autostart;

import java.util.Set;

/**
 * Registered with AutoStartManager; told of the events it asks for, at most once per interval.
 */
public interface AutoStartListener {

    Set<AutoStartEvent> getEvents();

    void onEvent(AutoStartEvent event);

    /**
     * Minimum time in milliseconds between two onEvent calls to this listener.
     */
    long getInterval();
}
