// Stand-in for the LeanCloud SDK (com.avos.avoscloud), not served by any registry: only the members this app calls.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

/**
 * One LeanCloud object: a class name and its fields, kept in memory. Saving needs LeanCloud's
 * server, which the stand-in does not reach: save() throws AVException, and saveInBackground()
 * fails silently (it has no callback to tell).
 */
public class AVObject {

    private static final int CONNECTION_FAILED = 100;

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

    public void save() throws AVException {
        throw new AVException(CONNECTION_FAILED, "cannot save " + className + ": the stand-in LeanCloud SDK reaches no server");
    }

    public void saveInBackground() {
    }
}
