package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of an article read by id: its detail, its related posts and the notification article.
 */
public class ArticleDetailsCategoryModel {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

}
