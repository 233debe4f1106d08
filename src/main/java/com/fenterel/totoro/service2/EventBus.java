/*
 * Holds one Otto Bus, created at class load and shared across the process through getBus.
 */
package com.fenterel.totoro.service2;

import com.squareup.otto.Bus;

public class EventBus {

    private static final Bus bus;

    static {
        bus = new Bus();
    }

    public static Bus getBus() {
        return bus;
    }
}
