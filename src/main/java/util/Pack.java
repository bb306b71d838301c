/*
 * Converts between Pack and ListPack trees and org.json values, recursively in both directions.
 * fromText parses a string only when it holds exactly one object or array. Typed getters read the
 * map without throwing on a missing or mistyped value.
 */
package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map of named values (strings, numbers, packs, lists of packs) that turns into JSON and back:
 * the form of every push message, action and job parameter.
 */
public class Pack extends HashMap<String, Object> {

    public final void putInt(String key, int value) {
        put(key, value);
    }

    // Typed getters give the default when the value is missing or of another type.
    public final String getString(String key, String defaultValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public final int getInt(String key, int defaultValue) {
        Object value = get(key);
        // Any Number is accepted and truncated by intValue, so a parsed 2.7 reads as 2.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public final Pack getPack(String key, Pack defaultValue) {
        Object value = get(key);
        return value instanceof Pack ? (Pack) value : defaultValue;
    }

    public final ListPack getListPack(String key) {
        Object value = get(key);
        // Gives null, not an empty list, when the key is absent or holds another type.
        return value instanceof ListPack ? (ListPack) value : null;
    }

    public final ListPack getList(String key) {
        return getListPack(key);
    }

    public final JSONObject toJson() {
        // The cast holds because a Pack is a Map, which toJsonValue always turns into a
        // JSONObject.
        return (JSONObject) toJsonValue(this);
    }

    public final JSONObject getJson() {
        return toJson();
    }

    static Object toJsonValue(Object value) {
        try {
            if (value instanceof ListPack) {
                JSONArray array = new JSONArray();
                for (Object item : (ListPack) value) array.put(toJsonValue(item));
                return array;
            }
            if (value instanceof Map) {
                JSONObject object = new JSONObject();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Keys become strings through String.valueOf, so a null key becomes "null".
                    object.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                }
                return object;
            }
        } catch (JSONException e) {
            // JSONObject.put rejects NaN and infinite numbers with JSONException, which is
            // rethrown unchecked so callers need not declare it.
            throw new IllegalArgumentException(e);
        }
        // Strings and numbers pass through unchanged. null becomes JSONObject.NULL so the key is
        // kept in the output rather than dropped.
        return value == null ? JSONObject.NULL : value;
    }

    static Object fromJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) return fromJson((JSONObject) value);
        if (value instanceof JSONArray) return ListPack.fromJson((JSONArray) value);
        return value == JSONObject.NULL ? null : value;
    }

    /** The pack or list a text holds when the whole text is one JSON object or array, else the text. */
    public static Object fromText(String text) {
        try {
            JSONTokener tokener = new JSONTokener(text);
            Object value = tokener.nextValue();
            // more() is false only when nothing but whitespace follows, so "{} x" is returned as
            // plain text. A JSON string or number is also returned as the original text.
            if (!tokener.more() && (value instanceof JSONObject || value instanceof JSONArray)) {
                return fromJsonValue(value);
            }
        } catch (JSONException ignored) {
        }
        return text;
    }

    public static Pack fromJson(JSONObject json) throws JSONException {
        Pack pack = new Pack();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            pack.put(key, fromJsonValue(json.get(key)));
        }
        return pack;
    }
}
