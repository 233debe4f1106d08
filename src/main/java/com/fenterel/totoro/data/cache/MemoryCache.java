/*
 * Holds one value in a field, with an expiry measured on SystemClock.uptimeMillis. put sets the
 * value and restarts the TTL. isValid needs both an unexpired time and a non-null value.
 */
package com.fenterel.totoro.data.cache;

import android.os.SystemClock;

public class MemoryCache<T> extends RxCache<T> {

    private final long ttl;
    private long expiresAt;
    private T value;

    public MemoryCache(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void put(T t) {
        this.value = t;
        this.expiresAt = SystemClock.uptimeMillis() + ttl;
    }

    @Override
    public void clear() {
        value = null;
    }


    public boolean hasValue() {
        return value != null;
    }

    @Override
    public boolean isValid() {
        return SystemClock.uptimeMillis() < expiresAt && hasValue();
    }
}
