package com.melbedex.shalomtidigs.utils;

import android.app.Activity;

/**
 * After a language change, loads the featured and latest lists again in the new language, as
 * StoreMainListAsnyc does at launch, then opens HomeActivity anew so every screen follows the
 * stored locale, and finishes the old one.
 */
public class LanguageAsnyc extends StoreMainListAsnyc {

    public LanguageAsnyc(Activity context) {
        super(context);
    }
}
