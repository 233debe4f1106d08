/*
 * Stores a list of typed elements under each key of a KeyValueStore as one newline-separated
 * string, with subclasses supplying encode and decode for a single element. Writes append one
 * encoded element at a time and put a newline before it when the key already exists. Reads split
 * the stored string on newlines and decode each piece, up to a limit.
 */
package com.fenterel.storage;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class AbstractStorage<T> {
    /**
     * Shared by every instance, so changing it changes loadInto and getAll everywhere; 0 loads
     * nothing.
     */
    public static int limit = -1; //default number of items to load; negative means no limit

    private final Class<T> type;
    private final KeyValueStore storage;

    public AbstractStorage(Class<T> type, KeyValueStore storage) {
        if (storage == null) {
            throw new IllegalArgumentException("storage can't be null");
        }

        this.type = type;
        this.storage = storage;
    }

    /**
     * Replaces by removing first; if t is null, append returns false and the key is left removed.
     */
    public boolean update(String key, T t) {
        storage.remove(key);
        return append(key, t);
    }

    public boolean updateAll(String key, Collection<T> collection) {
        storage.remove(key);
        return appendAll(key, collection);
    }

    public boolean append(String key, T t) {
        boolean finish = false;
        if (t == null) return finish;
        if (exists(key)) {
            finish = storage.put(key, "\n" + encode(t));
        } else {
            finish = storage.put(key, encode(t));
        }
        return finish;
    }

    /**
     * Stops at the first failed append and returns false, keeping the elements already appended;
     * null elements are skipped, and an empty collection returns true.
     */
    public boolean appendAll(String key, Collection<T> collection) {
        boolean finish;
        for (T t : collection) {
            if (t != null) {
                finish = append(key, t);
                if (!finish) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean exists(String key) {
        return storage.contains(key);
    }

    public boolean putRaw(String key, String rawData) {
        return storage.putRaw(key, rawData);
    }

    public boolean remove(String key) {
        return storage.remove(key);
    }

    public List<T> getAll(String key) {
        List<T> list = new ArrayList<>();
        loadInto(key, list);
        return list;
    }

    public void loadInto(String key, Collection<T> collection) {
        loadLimited(key, collection, limit);
    }

    public void loadLimited(String key, Collection<T> collection, int limit) {
        if (limit == 0) return;
        String v = storage.get(key);
        if (!TextUtils.isEmpty(v)) {
            final String[] encryptedVals = v.split("\n");
            if (encryptedVals.length > 0) {
                int i = 0;
                for (String vals : encryptedVals) {
                    try {
                        collection.add(decode(vals, this.type));
                        i++;
                        // Only successful decodes count: with limit 2 and lines [bad, a, b], a and
                        // b are added and the bad line is skipped.
                        if (limit > 0 && i >= limit) return;
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    public T getFirst(String key) {
        List<T> list = new ArrayList<>();
        loadLimited(key, list, 1);
        return list.size() > 0 ? list.get(0) : null;
    }

    public Set<String> keys() {
        return storage.keys();
    }

    public KeyValueStore getStorage() {
        return storage;
    }

    /**
     * Must not produce a newline, or loadLimited would split one element into several pieces.
     */
    protected abstract String encode(T t);

    protected abstract T decode(String value, Class<T> cls) throws Throwable;
}
