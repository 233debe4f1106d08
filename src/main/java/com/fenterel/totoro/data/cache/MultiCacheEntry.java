/*
 * Keeps a whole map in one cache entry, copying it on the way in and out so no caller shares the
 * stored map.
 */
package com.fenterel.totoro.data.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Several values loaded together, kept by key for a fixed time; getData returns a copy of the map.
 */
public class MultiCacheEntry extends CacheEntry {

    public MultiCacheEntry(long ttl) {
        super(ttl);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized HashMap<String, Object> getData() {
        Object data = super.getData();
        // A null from the cache gives a new empty map, never null.
        return data == null ? new HashMap<String, Object>() : new HashMap<>((Map<String, Object>) data);
    }

    /**
     * Replaces the stored values (and restarts the lifetime).
     */
    public synchronized void putAll(Map<String, Object> values) {
        // Copied so later changes to the caller's map do not alter the cache.
        super.setData(new HashMap<>(values));
    }
}
