package ir.talriza.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON helpers
 */
final class JsonUtils {

    /**
     * @return a JSONObject for a map, a JSONArray for a collection; its toString is the JSON text
     */
    static Object toJson(Object value) {
        // JSONObject.wrap also wraps arrays and passes JSON values and primitives through. It
        // returns null for a value it cannot wrap.
        return JSONObject.wrap(value);
    }

    /**
     * The top-level members of a JSON object; empty when the text is no JSON object
     */
    static Map<String, Object> jsonToMap(String json) {
        // Only the top level is flattened. Nested objects and arrays stay JSONObject and JSONArray
        // values.
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
        } catch (JSONException e) {
            // Malformed input is only logged, at Info, and the caller gets an empty map.
            AdadLogger.log(AdadLogger.LogLevel.Info, "Error jsoning", e);
        }
        return map;
    }
}
