package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences: login state, cached server answers (settings, register form,
 * user info) and small screen states.
 */
public class PrefManager {

    /**
     * All keys here live in this one private file; PrefsStore uses a separate "pushpole" file.
     */
    public static final String PREF_NAME = "wp_prefs";
    /** The ?setting answer, stored by ApiLoader; the home screens read their page data from it. */
    public static final String KEY_SETTINGS = "pref_settings";
    /** The register form answer (register_form, valreria_sms, setting). */
    public static final String KEY_REGISTER_FORM = "pref_register_form";
    /** The "data" object of the user info answer (payment methods, VIP plans). */
    public static final String KEY_USER_INFO = "pref_user_info";
    public static final String PAY_MODE_KEY = "pay_mode";
    public static final int PAY_IN_APP = 1;
    public static final boolean DEFAULT_BOOLEAN = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background, but a read right after still sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveRegisterForm(String json, Context context) {
        putString(context, KEY_REGISTER_FORM, json);
    }

    public static String getRegisterForm(Context context) {
        // An empty string when nothing has been saved yet.
        return getString(context, KEY_REGISTER_FORM, "");
    }

    public static void saveUserInfo(String json, Context context) {
        putString(context, KEY_USER_INFO, json);
    }

    /**
     * Reads the user info that saveUserInfo stored, or an empty string when none is stored.
     */
    public static String getAppConfig(Context context) {
        return getString(context, KEY_USER_INFO, "");
    }
}
