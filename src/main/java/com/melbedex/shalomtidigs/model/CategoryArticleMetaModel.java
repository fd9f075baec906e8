/*
 * Holds a block of metadata read from JSON with Gson, each key bound by @SerializedName to a
 * List<String> field. Every field starts null, so a key missing from the input leaves its getter
 * returning null rather than an empty list, and callers must check before indexing. The class is
 * package-private, so only code in the model package can name it. Gson fills the fields
 * reflectively, and the setters let that code replace any list after parsing.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class CategoryArticleMetaModel
    {

    @SerializedName("_edit_last")
    @Expose
    private List<String> editLast = null;
    /**
     * Bound to "medit_lock", not "_edit_lock"; the JSON key must match this string exactly or the
     * list stays null.
     */
    @SerializedName("medit_lock")
    @Expose
    private List<String> meditLock = null;
    @SerializedName("views")
    @Expose
    private List<String> views = null;
    @SerializedName("image")
    @Expose
    private List<String> image = null;
    /**
     * "mimage" and "image" are separate keys, so a JSON object carrying only one of them fills
     * just that field.
     */
    @SerializedName("mimage")
    @Expose
    private List<String> mimage = null;
    @SerializedName("_thumbnail_id")
    @Expose
    private List<String> thumbnailId = null;
    @SerializedName("recommented")
    @Expose
    private List<String> recommented = null;
    @SerializedName("mrecommented")
    @Expose
    private List<String> mrecommented = null;
    /**
     * A value that is a single string rather than an array makes Gson fail the whole parse, not
     * just this field.
     */
    @SerializedName("featured_articles")
    @Expose
    private List<String> featuredArticles = null;
    @SerializedName("mfeatured_articles")
    @Expose
    private List<String> mfeaturedArticles = null;

    public List<String> getEditLast() {
        return editLast;
    }

    public void setEditLast(List<String> editLast) {
        this.editLast = editLast;
    }

    public List<String> getMeditLock() {
        return meditLock;
    }

    public void setMeditLock(List<String> meditLock) {
        this.meditLock = meditLock;
    }

    public List<String> getViews() {
        return views;
    }

    public void setViews(List<String> views) {
        this.views = views;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public List<String> getMimage() {
        return mimage;
    }

    public void setMimage(List<String> mimage) {
        this.mimage = mimage;
    }

    public List<String> getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(List<String> thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public List<String> getRecommented() {
        return recommented;
    }

    public void setRecommented(List<String> recommented) {
        this.recommented = recommented;
    }

    public List<String> getMrecommented() {
        return mrecommented;
    }

    public void setMrecommented(List<String> mrecommented) {
        this.mrecommented = mrecommented;
    }

    public List<String> getFeaturedArticles() {
        return featuredArticles;
    }

    public void setFeaturedArticles(List<String> featuredArticles) {
        this.featuredArticles = featuredArticles;
    }

    public List<String> getMfeaturedArticles() {
        return mfeaturedArticles;
    }

    public void setMfeaturedArticles(List<String> mfeaturedArticles) {
        this.mfeaturedArticles = mfeaturedArticles;
    }

}
