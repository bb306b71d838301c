package util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/** A list of packs and strings, kept as a JSON array. */
public class ListPack extends ArrayList<Object> {

    // A string element gives ClassCastException here: callers tell packs from strings by it.
    public final Pack getPack(int index) {
        return (Pack) get(index);
    }

    public final String getString(int index) {
        // Throws ClassCastException on a pack element, as getPack does on a string.
        return (String) get(index);
    }

    /**
     * Nested packs become objects and null elements become JSON null.
     */
    public final String toJson() {
        return Pack.toJsonValue(this).toString();
    }

    public static ListPack fromJson(JSONArray json) throws JSONException {
        ListPack list = new ListPack();
        // Nested arrays come back as ListPacks, and JSON null as a null element.
        for (int i = 0; i < json.length(); i++) list.add(Pack.fromJsonValue(json.get(i)));
        return list;
    }
}
