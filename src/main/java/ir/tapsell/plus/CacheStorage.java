/*
 * Lazily created singleton over one private preferences file. initialize must run before putString
 * or getString, because both use the preferences it opens.
 */
package ir.tapsell.plus;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings the mediation keeps between runs (the waterfall of each zone), in the app's preferences.
 */
public class CacheStorage {
    private static CacheStorage instance;
    private SharedPreferences preferences;

    public static CacheStorage getInstance() {
        if (instance == null)
            instance = new CacheStorage();
        return instance;
    }

    public void initialize(Context context) {
        preferences = context.getSharedPreferences("tapsell_plus_cache", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A key that was never stored reads back as null.
        return preferences.getString(key, null);
    }
}
