/*
 * Wraps a MemoryCache of one value with the given lifetime, forwarding reads, writes, validity and
 * clearing to it.
 */
package com.fenterel.totoro.data.cache;

/**
 * One value kept in memory for a fixed time; valid while it is present and not expired.
 */
public class CacheEntry {

    private final MemoryCache<Object> cache;

    public CacheEntry(long ttl) {
        this.cache = new MemoryCache<>(ttl);
    }

    public Object getData() {
        return cache.get();
    }

    public void setData(Object data) {
        cache.put(data);
    }

    public boolean isValid() {
        return cache.isValid();
    }

    public void clear() {
        cache.clear();
    }
}
