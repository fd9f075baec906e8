/*
 * Gson-mapped metadata for a magazine entry. Each JSON key named by @SerializedName fills a
 * List<String> field, and any key absent from the input leaves its field null. Several keys come
 * in pairs with and without a leading underscore, such as "image" and "_image". Each pair maps to
 * two independent fields, and nothing falls back from one to the other. The accessors only read or
 * replace the stored list reference.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MagazineMeta {

    /**
     * The underscore lives only in the JSON key; the Java field is editLast, read through
     * getEditLast.
     */
    @SerializedName("_edit_last")
    @Expose
    private List<String> editLast = null;
    /**
     * CategoryArticleMetaModel reads "medit_lock", while this class reads "_edit_lock", so the two
     * models do not share that key.
     */
    @SerializedName("_edit_lock")
    @Expose
    private List<String> editLock = null;
    @SerializedName("views")
    @Expose
    private List<String> views = null;
    @SerializedName("image")
    @Expose
    private List<String> image = null;
    /**
     * Only the "_image" key fills this field; a payload carrying just "image" leaves get_image()
     * returning null.
     */
    @SerializedName("_image")
    @Expose
    private List<String> _image = null;
    @SerializedName("featured_articles")
    @Expose
    private List<String> featuredArticles = null;
    @SerializedName("_featured_articles")
    @Expose
    private List<String> _featured_articles = null;
    @SerializedName("recommented")
    @Expose
    private List<String> recommented = null;
    @SerializedName("_recommented")
    @Expose
    private List<String> _recommented = null;
    /**
     * A value that is a single string rather than an array makes Gson fail the whole parse, not
     * just this field.
     */
    @SerializedName("_thumbnail_id")
    @Expose
    private List<String> thumbnailId = null;

    public List<String> getEditLast() {
        return editLast;
    }

    public void setEditLast(List<String> editLast) {
        this.editLast = editLast;
    }

    public List<String> getEditLock() {
        return editLock;
    }

    public void setEditLock(List<String> editLock) {
        this.editLock = editLock;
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

    public List<String> get_image() {
        return _image;
    }

    public void set_image(List<String> _image) {
        this._image = _image;
    }

    public List<String> getFeaturedArticles() {
        return featuredArticles;
    }

    public void setFeaturedArticles(List<String> featuredArticles) {
        this.featuredArticles = featuredArticles;
    }

    public List<String> get_featured_articles() {
        return _featured_articles;
    }

    public void set_featured_articles(List<String> _featured_articles) {
        this._featured_articles = _featured_articles;
    }

    public List<String> getRecommented() {
        return recommented;
    }

    public void setRecommented(List<String> recommented) {
        this.recommented = recommented;
    }

    public List<String> get_recommented() {
        return _recommented;
    }

    public void set_recommented(List<String> _recommented) {
        this._recommented = _recommented;
    }

    public List<String> getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(List<String> thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

}
