/*
 * Holds process-wide cache entries shared by every caller, each created once with the same
 * lifetime.
 */
package com.fenterel.totoro.data.cache;

/**
 * Memory caches of the legacy main page: its walls, plugins and channel packages, and the
 * combined load of the whole page. Each entry lives five minutes.
 */
public class CacheStore {

    /**
     * 5 * 60 * 1000 = 300000 milliseconds.
     */
    private static final long TTL = 5 * 60 * 1000L;

    private static final CacheEntry wallsCache = new CacheEntry(TTL);
    private static final CacheEntry pluginsCache = new CacheEntry(TTL);
    private static final CacheEntry packagesCache = new CacheEntry(TTL);
    /**
     * A MultiCacheEntry, so loadAll can store the combined page load here.
     */
    private static final MultiCacheEntry mainPageCache = new MultiCacheEntry(TTL);

    public static CacheEntry getWallsCache() {
        return wallsCache;
    }

    public static CacheEntry getPluginsCache() {
        return pluginsCache;
    }

    public static CacheEntry getPackagesCache() {
        return packagesCache;
    }

    /**
     * Declared as CacheEntry, but the object is the MultiCacheEntry above, so getData still
     * returns a map copy.
     */
    public static CacheEntry getMainPageCache() {
        return mainPageCache;
    }
}
