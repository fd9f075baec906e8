/*
 * Keeps the chosen language in the default shared preferences and wraps contexts so that their
 * resources use it. The setLocale methods store a code and a name, then return a wrapped context;
 * onAttach reads the stored code back, splits it at a dash into language and country, and wraps
 * again. Callers must use the returned context, since the one passed in is left unchanged.
 */
package com.melbedex.shalomtidigs.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Stores the chosen language ("fr", or "zh-CN" when a country is given) and its display name, and
 * returns contexts whose resources use that locale.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
    private static final String SELECTED_LANGUAGE_NAME = "Locale.Helper.Selected.Language.Name";

    public static Context onAttach(Context context) {
        // Falls back to the device language when nothing has been stored yet.
        return onAttach(context, Locale.getDefault().getLanguage());
    }

    public static Context onAttach(Context context, String defaultLanguage) {
        String language = SharedPrefsUtils.getStringPreference(context, SELECTED_LANGUAGE, defaultLanguage);
        // Only a dash after the first character counts: "zh-CN" becomes language zh and country
        // CN, while "fr" has no dash and stays language-only.
        int dash = language.indexOf('-');
        if (dash > 0) {
            return updateResources(context, new Locale(language.substring(0, dash), language.substring(dash + 1)));
        }
        return updateResources(context, new Locale(language));
    }

    public static String getLanguage(Context context) {
        return SharedPrefsUtils.getStringPreference(context, SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static String getLanguageName(Context context) {
        return SharedPrefsUtils.getStringPreference(context, SELECTED_LANGUAGE_NAME, Locale.getDefault().getDisplayLanguage());
    }

    public static Context setLocaleWithCountry(Context context, String language, String country, String languageName) {
        // Stores "language-country" so onAttach can split it back at the dash.
        persist(context, language + "-" + country, languageName);
        return updateResources(context, new Locale(language, country));
    }

    public static Context setLocaleWithoutCountry(Context context, String language, String languageName) {
        persist(context, language, languageName);
        return updateResources(context, new Locale(language));
    }

    private static void persist(Context context, String language, String languageName) {
        SharedPrefsUtils.setStringPreference(context, SELECTED_LANGUAGE, language);
        SharedPrefsUtils.setStringPreference(context, SELECTED_LANGUAGE_NAME, languageName);
    }

    private static Context updateResources(Context context, Locale locale) {
        // Copies the current configuration so settings other than the locale are kept;
        // setLayoutDirection switches to right-to-left for languages that use it.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
