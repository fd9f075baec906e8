package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of a home-list article; term_id comes as text and is parsed to open the category.
 */
public class ArticleListCategoryModel {

    @SerializedName("term_id")
    @Expose
    private String termId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

}
