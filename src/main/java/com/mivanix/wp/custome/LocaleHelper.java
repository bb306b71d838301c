/*
 * Saves the chosen locale and layout direction through PrefManager and applies the locale to the
 * app's resources. applyLocale reads the saved locale code, defaulting to "fa", and sets it on the
 * current configuration. It then updates the resources in place and returns a context built from
 * that configuration. The field context is replaced with that new context, so later preference
 * calls on this instance go through it.
 */
package com.mivanix.wp.custome;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import prefs.PrefManager;

import java.util.Locale;

public class LocaleHelper {

    public static int direction;
    public static int defaultTextDirection = 3;
    public static int defaultLayoutDirection;
    public static String defaultLocale = "fa";
    Context context;

    public LocaleHelper(Context context) {
        this.context = context;
    }

    public Context applyLocale() {

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        // Change locale settings in the app.
        Locale locale = new Locale(getLocale());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // apply locale
            config.setLocale(locale);

            // updating locales in app resources
            LocaleList localeList = new LocaleList(locale);
            // On API 24 and later the list also becomes the process-wide default locale list.
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            // updating locales in app context
            context = context.createConfigurationContext(config);
            // updateConfiguration changes the original Resources object too, so the caller's
            // existing context switches language as well as the returned one.
            res.updateConfiguration(config, res.getDisplayMetrics());
        } else {
            // apply locale
            config.setLocale(locale);

            // updating locales in app context
            context = context.createConfigurationContext(config);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        return context;
    }

    public int getLayoutDirection() {
        // Falls back to defaultLayoutDirection, which is 0 unless some code assigns it.
        return PrefManager.getInt(context, "layout_direction", defaultLayoutDirection);
    }

    public void setLayoutDirection(int direction) {
        PrefManager.putInt(context, "layout_direction", direction);
    }

    public String getLocale() {
        // Returns "fa" until a locale has been saved under this key.
        return PrefManager.getString(context, "text_local", defaultLocale);
    }

    public void setLocale(String locale) {
        PrefManager.putString(context, "text_local", locale);
    }

    public void setTextDirection(int direction) {
        PrefManager.putInt(context, "text_direction", direction);
    }


}
