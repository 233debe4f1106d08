/*
 * Singleton that routes wake-up events to listeners, each with its own throttle. register adds a
 * listener and extends the broadcast registration with any events not yet listened to. Both the
 * shared receiver and outside callers go through start, which picks the listeners that want the
 * event and whose interval has passed, stamps them, and calls them outside the lock. Listeners and
 * registrations are only ever added, never removed.
 */
package com.fenterel.base.autostart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dispatches AutoStartEvents to the registered listeners. Events come from the system broadcasts
 * this manager listens to while the process runs, or from AutoStartProcessService through start().
 */
public class AutoStartManager {

    private static AutoStartManager instance;

    private final Context context;
    private final List<AutoStartListener> listeners = new ArrayList<>();
    /**
     * Wall-clock time of each listener's last onEvent call. A listener has no entry before its
     * first call, so its first event is always delivered.
     */
    private final Map<AutoStartListener, Long> lastFired = new HashMap<>();
    /**
     * Events already in some registered filter. The set only grows, since this class never
     * unregisters the receiver.
     */
    private final Set<AutoStartEvent> registeredEvents = EnumSet.noneOf(AutoStartEvent.class);

    /**
     * A single receiver object is registered once for each new filter and serves all of them,
     * turning each known action into a start call.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AutoStartEvent event = AutoStartEvent.getAutoStartEvent(intent.getAction());
            if (event != null) {
                start(event);
            }
        }
    };

    private AutoStartManager(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static synchronized AutoStartManager getInstance(Context context) {
        if (instance == null) {
            instance = new AutoStartManager(context);
        }
        return instance;
    }

    public void register(AutoStartListener listener) {
        if (listener == null) {
            return;
        }
        // getEvents is read here outside the lock, and read again on each start. If a listener's
        // set changes later, start matches the new set, but broadcasts arrive only for actions
        // registered here.
        Set<AutoStartEvent> events = listener.getEvents();
        synchronized (this) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
            if (events == null) {
                return;
            }
            // Only actions not yet listened to get a new filter, so each broadcast is received once.
            IntentFilter filter = new IntentFilter();
            for (AutoStartEvent event : events) {
                // add returns false for an event already listened to. For example, a second
                // listener wanting SCREEN_ON adds no action.
                if (registeredEvents.add(event)) {
                    filter.addAction(event.getAction());
                }
            }
            if (filter.countActions() == 0) {
                return;
            }
            try {
                // A failure is printed and swallowed. The listener stays in the list and can still
                // be reached through direct start calls.
                context.registerReceiver(receiver, filter);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tells every listener that asked for the event, skipping a listener whose last call was less
     * than its interval ago.
     */
    public void start(AutoStartEvent event) {
        if (event == null) {
            return;
        }
        // Listeners that are due are chosen and stamped under the lock, then called after it is
        // released, so a slow or reentrant onEvent never holds the lock.
        List<AutoStartListener> due = new ArrayList<>();
        long now = System.currentTimeMillis();
        synchronized (this) {
            for (AutoStartListener listener : listeners) {
                Set<AutoStartEvent> events = listener.getEvents();
                if (events == null || !events.contains(event)) {
                    continue;
                }
                Long last = lastFired.get(listener);
                // Example: with an interval of 60000 and a last call at t, an event at t+59999 is
                // skipped and one at t+60000 is delivered. An interval of zero or below only skips
                // if the clock goes backwards.
                if (last != null && now - last < listener.getInterval()) {
                    continue;
                }
                // The stamp is set before onEvent runs, so a call that throws still counts toward
                // the interval.
                lastFired.put(listener, now);
                due.add(listener);
            }
        }
        for (AutoStartListener listener : due) {
            listener.onEvent(event);
        }
    }
}
