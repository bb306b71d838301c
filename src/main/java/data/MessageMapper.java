package data;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import util.Pack;

/** A pack as the messaging service's data and back: strings stay, other values go as JSON text. */
public final class MessageMapper {

    public static Map<String, String> toMap(Pack pack) {
        JSONObject json = pack.toJson();
        Map<String, String> data = new HashMap<>();
        for (String key : pack.keySet()) {
            // String values pass through unchanged. For example, a number 5 becomes "5" and a
            // nested object becomes its JSON text.
            data.put(key, String.valueOf(json.opt(key)));
        }
        return data;
    }

    public static Pack toPack(Map<String, String> data) {
        Pack pack = new Pack();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            pack.put(entry.getKey(), Pack.fromText(entry.getValue()));
        }
        return pack;
    }
}
