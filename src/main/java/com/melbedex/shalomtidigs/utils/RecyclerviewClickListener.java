package com.melbedex.shalomtidigs.utils;

/**
 * Click on a language row: its position, server code and the name shown for it.
 */
public interface RecyclerviewClickListener {
    void onClick(int position, String languageCode, String languageName);
}
