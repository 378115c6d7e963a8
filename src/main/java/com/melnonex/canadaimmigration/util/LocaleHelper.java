package com.melnonex.canadaimmigration.util;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.preference.PreferenceManagerFix;

import java.util.Locale;

/**
 * Applies the language of the "language_key" setting ("en" until one is chosen).
 */
public class LocaleHelper {
    private static final String LANGUAGE_KEY = "language_key";

    /**
     * Returns context in the saved language, for attachBaseContext.
     */
    public static Context onAttach(Context context) {
        String language = PreferenceManagerFix.getDefaultSharedPreferences(context).getString(LANGUAGE_KEY, "en");
        return updateResources(context, language);
    }

    /**
     * Saves language at once, so a restart reads it, and returns context in it.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceManagerFix.getDefaultSharedPreferences(context).edit().putString(LANGUAGE_KEY, language).commit();
        return updateResources(context, language);
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
