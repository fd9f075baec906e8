package com.melbedex.shalomtidigs.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Handles the list items that older Html.fromHtml versions leave to a TagHandler: each item
 * starts on a new line with a bullet.
 */
public class MyTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("li")) {
            if (opening) {
                output.append("\n\u2022 ");
            } else {
                output.append("\n");
            }
        }
    }
}
