/*
 * Holds one article that Gson reads from the article endpoint, with each field filled from the
 * JSON key named in its @SerializedName. There are no setters, so the values are fixed once
 * parsing is done. Any key missing from the JSON leaves its field null, and that includes the
 * Boolean hide_title and both lists.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One article with its related posts, as the article endpoint gives it.
 */
public class ArticleDetailsModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("category")
    @Expose
    private List<ArticleDetailsCategoryModel> category = null;
    /**
     * A boxed Boolean that is null when hide_title is absent, so unboxing it straight into a
     * boolean would throw.
     */
    @SerializedName("hide_title")
    @Expose
    private Boolean hide_title;
    /**
     * The JSON key related_post maps to relatedPost. Renaming the field is safe, but changing the
     * annotation string breaks parsing.
     */
    @SerializedName("related_post")
    @Expose
    private List<RelatedPost> relatedPost = null;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public List<ArticleDetailsCategoryModel> getCategory() {
        return category;
    }

    public Boolean getHide_title() {
        return hide_title;
    }

    public List<RelatedPost> getRelatedPost() {
        return relatedPost;
    }

}
