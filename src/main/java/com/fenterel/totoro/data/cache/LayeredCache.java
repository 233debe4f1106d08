package com.fenterel.totoro.data.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Memory layer first, disk layer behind it. Writes go to memory at once and to disk on one shared
 * background thread, so disk writes keep their order.
 */
public class LayeredCache<T> extends RxCache<T> {

    public static Executor writeExecutor = Executors.newSingleThreadExecutor();
    private ExpiringCache<T> diskCache;
    private Cache<T> memoryCache;

    public LayeredCache(ExpiringCache<T> diskCache, Cache<T> memoryCache) {
        this.diskCache = diskCache;
        this.memoryCache = memoryCache;
    }

    @Override
    public T get() {
        // A miss in memory is filled from disk even if the disk value is expired; a null disk
        // value leaves memory null.
        if (memoryCache.get() == null) {
            memoryCache.put(diskCache.get());
        }
        return memoryCache.get();
    }

    @Override
    public void put(final T value) {
        // Reference comparison: putting the same instance again skips both layers and does not
        // refresh either expiry.
        if (memoryCache.get() != value) {
            memoryCache.put(value);
            // disk write happens off the caller's thread
            writeExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    diskCache.put(value);
                }
            });
        }
    }

    @Override
    public void clear() {
        memoryCache.clear();
        // Clears disk on the caller's thread, then again on the write thread so that a disk write
        // queued before this call cannot restore the value.
        diskCache.clear();
        writeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                diskCache.clear();
            }
        });
    }

    @Override
    public boolean isValid() {
        // Either layer alone counts as valid.
        return memoryCache.isValid() || diskCache.isValid();
    }
}
