package com.melbedex.shalomtidigs.utils;

/**
 * The app language: the server's code (e.g. "zh-hans", "pt-br") sent with every request, and its
 * display name.
 */
public class Constants {

    public static String appLanguage = "en";
    public static String appLanguageName = "English";
}
