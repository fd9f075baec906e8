/*
 * One article of a magazine issue, read by Gson through the @SerializedName keys. The id is
 * numeric, unlike the String ids of the home and category article models. setFavorite is the only
 * setter, so favorite can change locally after parsing.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One article of a magazine issue. favorite is the signed-in user's like.
 */
public class MagazineArticleModel {

    /**
     * A boxed Integer that is null when id is missing, so unboxing it then throws.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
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
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("audio")
    @Expose
    private String audio;
    /**
     * A category list of MagazineCategory elements, whose term_id is a primitive int.
     */
    @SerializedName("category")
    @Expose
    private List<MagazineCategory> category = null;
    /**
     * Null when the key is absent, so check it before unboxing.
     */
    @SerializedName("favorite")
    @Expose
    private Boolean favorite;
    /**
     * A nested MagazineMeta that stays null when meta is missing.
     */
    @SerializedName("meta")
    @Expose
    private MagazineMeta meta;

    public Integer getId() {
        return id;
    }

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

    public String getUrl() {
        return url;
    }

    public String getAudio() {
        return audio;
    }

    public List<MagazineCategory> getCategory() {
        return category;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public MagazineMeta getMeta() {
        return meta;
    }

}
