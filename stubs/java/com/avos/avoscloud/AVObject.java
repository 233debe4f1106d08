// Stand-in for the LeanCloud SDK (com.avos.avoscloud), not served by any registry: only the members this app calls.
package com.avos.avoscloud;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One LeanCloud object: a class name and its fields, kept in memory. LeanCloud's server is not
 * reached: what is saved (save() or saveInBackground()) is kept, a copy of its fields, in the
 * stand-in's in-memory store {@link #SAVED}, in the order saved.
 */
public class AVObject {

    /** The objects saved in this process: class name and a copy of the fields. */
    public static final List<Map.Entry<String, Map<String, Object>>> SAVED = new CopyOnWriteArrayList<>();

    private final String className;
    private final Map<String, Object> data = new HashMap<>();

    public AVObject(String className) {
        this.className = className;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = data.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        Object value = data.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && Boolean.parseBoolean((String) value);
    }

    /**
     * This never throws, unlike LeanCloud, whose save raises AVException when the server call
     * fails.
     */
    public void save() throws AVException {
        SAVED.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(className, new HashMap<>(data)));
    }

    /**
     * This stores synchronously on the calling thread, while LeanCloud saves in the background.
     */
    public void saveInBackground() {
        SAVED.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(className, new HashMap<>(data)));
    }
}
