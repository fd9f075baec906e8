/*
 * One editorial read by Gson, with no setters. The author's name and signator come from separate
 * keys and link from its own key. A key missing from the JSON leaves its field null.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One editorial with its author.
 */
public class EditorialDetailsModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    /**
     * The field keeps the snake_case JSON name, so its getter is getHide-style getHighlight_text
     * rather than getHighlightText.
     */
    @SerializedName("highlight_text")
    @Expose
    private String highlight_text;
    @SerializedName("magazine")
    @Expose
    private String magazine;
    /**
     * The JSON key author_name maps to authorName, and author_signator below maps to
     * authorSignator in the same way.
     */
    @SerializedName("author_name")
    @Expose
    private String authorName;
    @SerializedName("author_signator")
    @Expose
    private String authorSignator;
    @SerializedName("link")
    @Expose
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHighlight_text() {
        return highlight_text;
    }

    public String getMagazine() {
        return magazine;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorSignator() {
        return authorSignator;
    }

    public String getLink() {
        return link;
    }

}
