/*
 * Wraps the "pushpole" preferences file with typed getters and putters. Each put uses apply(),
 * which updates the in-memory values at once and writes to disk later, so a read right after a put
 * in this process sees the new value.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The push code's preferences: token, its state, sender id, batching sizes and counters. */
public final class PrefsStore {

    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        // Holding only the application context means an activity passed in is not retained.
        // Android caches SharedPreferences per file name, so every PrefsStore instance sees the
        // same data.
        prefs = context.getApplicationContext().getSharedPreferences("pushpole", Context.MODE_PRIVATE);
    }

    public static PrefsStore getInstance(Context context) {
        return new PrefsStore(context);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
