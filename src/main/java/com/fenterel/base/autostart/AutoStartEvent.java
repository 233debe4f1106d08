/*
 * Maps each wake-up event to its broadcast action string and back. getAutoStartEvent turns an
 * incoming action into an event, and OFFEN_EVENTS groups the frequent ones so a listener can
 * return that set from getEvents.
 */
package com.fenterel.base.autostart;

import android.content.Intent;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * System broadcasts that can wake the app up. Each event is named by the broadcast action it
 * stands for; AutoStartProcessService receives that action in its "intent_action" extra.
 */
public enum AutoStartEvent {
    BOOT_COMPLETED(Intent.ACTION_BOOT_COMPLETED),
    USER_PRESENT(Intent.ACTION_USER_PRESENT),
    SCREEN_ON(Intent.ACTION_SCREEN_ON),
    POWER_CONNECTED(Intent.ACTION_POWER_CONNECTED),
    POWER_DISCONNECTED(Intent.ACTION_POWER_DISCONNECTED),
    CONNECTIVITY_CHANGE("android.net.conn.CONNECTIVITY_CHANGE");

    /**
     * The events that fire many times a day, for listeners that want to run often.
     */
    public static final Set<AutoStartEvent> OFFEN_EVENTS = Collections.unmodifiableSet(
            EnumSet.of(USER_PRESENT, SCREEN_ON, POWER_CONNECTED, POWER_DISCONNECTED, CONNECTIVITY_CHANGE));

    /**
     * The broadcast action string; no two constants share one.
     */
    private final String action;

    AutoStartEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /**
     * The event of a broadcast action, or null for a null or unknown action.
     */
    public static AutoStartEvent getAutoStartEvent(String action) {
        // A linear search over the constants with a case-sensitive match. For example,
        // android.intent.action.SCREEN_ON maps to SCREEN_ON, and any action not listed gives null.
        if (action == null) {
            return null;
        }
        for (AutoStartEvent event : values()) {
            if (event.action.equals(action)) {
                return event;
            }
        }
        return null;
    }
}
