/*
 * Stores typed objects as JSON: encode writes each element with the shared Gson instance, and
 * decode parses one line back into the given class.
 */
package com.fenterel.storage;

import com.google.gson.Gson;
import com.fenterel.base.json.GsonHolder;

public class JsonStorage<T> extends AbstractStorage<T> {
    private static final Gson gson = GsonHolder.getGson();

    public JsonStorage(Class<T> type, KeyValueStore storage) {
        super(type, storage);
    }

    @Override
    protected String encode(T t) {
        return gson.toJson(t);
    }

    @Override
    protected T decode(String value, Class<T> cls) {
        return gson.fromJson(value, cls);
    }

}
