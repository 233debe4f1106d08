/*
 * Writes and reads JSON through the shared Gson from GsonHolder. toJson tags each non-primitive
 * collection element through toTypedElement. fromJsonList parses the array with parseArray and
 * rebuilds each element through fromTypedElement, loading tagged classes by name. The parseList
 * overloads ignore the tag: one reads plain strings and the other unwraps each element to a single
 * given class.
 */
package com.fenterel.base.utils;

import android.text.TextUtils;

import com.fenterel.base.json.GsonHolder;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * JSON text for values kept in preferences and saved state. A collection is written as a JSON
 * array in which every element that is not a string, number or boolean carries its class name
 * ({"@class": ..., "value": ...}), so fromJsonList can rebuild the elements with their own types.
 * Parse failures are reported as IOException.
 */
public class JsonUtils {

    /**
     * When read back, a JSON object with exactly these two keys and no others is treated as a
     * tagged element, even if it was written as an ordinary object.
     */
    private static final String CLASS_KEY = "@class";
    private static final String VALUE_KEY = "value";

    public static String toJson(Object value) throws IOException {
        Gson gson = GsonHolder.getGson();
        try {
            // Only collections are tagged. A Map or other object passed on its own is written as
            // plain Gson output, and fromJsonList cannot read it because it is not an array.
            if (value instanceof Collection) {
                JsonArray array = new JsonArray();
                for (Object item : (Collection<?>) value) {
                    array.add(toTypedElement(gson, item));
                }
                return gson.toJson(array);
            }
            return gson.toJson(value);
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }

    /**
     * Reads a list written by toJson, each element as the type it was written with. Null or empty
     * text gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> fromJsonList(String json) throws IOException {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        Gson gson = GsonHolder.getGson();
        try {
            for (JsonElement element : parseArray(json)) {
                // This is an unchecked cast. Elements of mixed types all go into one list, so a
                // wrong T fails only where an element is used.
                list.add((T) fromTypedElement(gson, element));
            }
        } catch (RuntimeException | ClassNotFoundException e) {
            throw new IOException(e);
        }
        return list;
    }

    /**
     * A list of strings; null or empty text gives an empty list.
     */
    public static List<String> parseList(String json) throws IOException {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            for (JsonElement element : parseArray(json)) {
                // Numbers and booleans come back as their text, so 3 becomes "3"; an object
                // element throws, which is reported as IOException.
                list.add(element.isJsonNull() ? null : element.getAsString());
            }
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
        return list;
    }

    public static List<String> toList(String json) throws IOException {
        return parseList(json);
    }

    /**
     * A JSON array read as elements of the given class. Unlike the other readers this one lets a
     * parse error through as JsonParseException.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        Gson gson = GsonHolder.getGson();
        for (JsonElement element : parseArray(json)) {
            // unwrap drops the tag, so lists written by toJson read here too, with every element
            // read as cls whatever class was recorded.
            list.add(gson.fromJson(unwrap(element), cls));
        }
        return list;
    }

    private static JsonArray parseArray(String json) {
        // Malformed text throws a JsonParseException subtype, and a valid root that is not an
        // array, such as {}, throws below, so callers see one failure type.
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonArray()) {
            throw new JsonParseException("not a JSON array: " + json);
        }
        return root.getAsJsonArray();
    }

    private static JsonElement toTypedElement(Gson gson, Object item) {
        // A null item becomes JsonNull, and strings, numbers and booleans stay bare. For example,
        // ["a", 3, point] is written as ["a", 3, {"@class": <point's class name>, "value":
        // {...}}].
        JsonElement element = gson.toJsonTree(item);
        if (item == null || element.isJsonPrimitive()) {
            return element;
        }
        JsonObject typed = new JsonObject();
        typed.add(CLASS_KEY, new JsonPrimitive(item.getClass().getName()));
        typed.add(VALUE_KEY, element);
        return typed;
    }

    private static Object fromTypedElement(Gson gson, JsonElement element) throws ClassNotFoundException {
        if (element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                // Primitives lose their Java type: a number comes back as a Number rather than the
                // Integer or Long that was written, and a char written as text comes back as a
                // String.
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                return primitive.getAsNumber();
            }
            return primitive.getAsString();
        }
        if (isTyped(element)) {
            JsonObject typed = element.getAsJsonObject();
            // A renamed or removed class makes Class.forName throw ClassNotFoundException.
            Class<?> cls = Class.forName(typed.get(CLASS_KEY).getAsString());
            return gson.fromJson(typed.get(VALUE_KEY), cls);
        }
        // Untagged objects or arrays, which toJson never writes as collection elements, are read
        // as Gson's generic map or list.
        return gson.fromJson(element, Object.class);
    }

    private static boolean isTyped(JsonElement element) {
        if (!element.isJsonObject()) {
            return false;
        }
        JsonObject object = element.getAsJsonObject();
        return object.size() == 2 && object.has(CLASS_KEY) && object.has(VALUE_KEY);
    }

    private static JsonElement unwrap(JsonElement element) {
        return isTyped(element) ? element.getAsJsonObject().get(VALUE_KEY) : element;
    }
}
