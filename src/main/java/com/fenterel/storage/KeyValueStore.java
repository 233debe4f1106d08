/*
 * String store keyed by name; AbstractStorage keeps each key's encoded elements in it as one
 * newline-separated value.
 */
package com.fenterel.storage;

import java.util.Set;

public interface KeyValueStore {
    boolean contains(String key);

    boolean put(String key, String value);

    boolean putIfAbsent(String key, String value);

    boolean putRaw(String key, String value);

    String get(String key);

    String getRaw(String key);

    boolean remove(String key);

    Set<String> keys();
}
