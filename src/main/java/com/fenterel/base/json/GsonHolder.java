/*
 * Hands out one Gson with default settings, created when the class loads and reused by JsonUtils
 * and other callers.
 */
package com.fenterel.base.json;

import com.google.gson.Gson;

/**
 * The one Gson instance shared by the app's storage and preference code. Gson is thread-safe, so
 * it can be used from any thread.
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
