/*
 * Disk-level cache that keeps one value in an AbstractStorage under key, and its expiry time as a
 * raw string under key plus ".expirationDate". put writes both entries. isValid compares the wall
 * clock with the expiry and checks that the value exists. The expiry is read from storage once and
 * then held in expiresAt.
 */
package com.fenterel.totoro.data.cache;

import com.fenterel.base.utils.NumberUtils;
import com.fenterel.storage.AbstractStorage;

public class ExpiringCache<T> extends RxCache<T> {

    private final AbstractStorage<T> store;
    private final String key;
    private final String expiryKey;
    private final long ttl;
    private Long expiresAt;

    public ExpiringCache(AbstractStorage<T> store, String key, long ttl) {
        this.store = store;
        this.key = key;
        this.expiryKey = key + ".expirationDate";
        this.ttl = ttl;
    }

    @Override
    public T get() {
        return store.getFirst(key);
    }

    @Override
    public void put(T t) {
        store.update(key, t);
        updateExpiry();
    }

    @Override
    public void clear() {
        store.remove(key);
        // Removes both entries, so a fresh instance's readExpiry finds nothing and falls back to
        // 0.
        store.getStorage().remove(expiryKey);
    }

    public boolean hasValue() {
        return this.store.exists(key);
    }

    @Override
    public boolean isValid() {
        // Wall-clock time matches the persisted expiry: a put at 1,000,000 with a ttl of 600,000
        // stays valid until 1,600,000. With no stored expiry, readExpiry gives 0, so the cache is
        // invalid.
        return System.currentTimeMillis() < readExpiry() && hasValue();
    }

    // the expiry time is persisted next to the value under its own key
    private void updateExpiry() {
        this.expiresAt = System.currentTimeMillis() + ttl;
        store.getStorage().putRaw(expiryKey, String.valueOf(expiresAt));
    }

    private long readExpiry() {
        if (expiresAt == null) {
            // A missing or unparsable stored value becomes 0L, which makes every later isValid
            // check false.
            expiresAt = NumberUtils.toLong(store.getStorage().getRaw(expiryKey), 0L);
        }
        return expiresAt;
    }
}
