/*
 * A drawer category read by Gson: a numeric term_id, a name and an icon, with no setters.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A news category of the drawer.
 */
public class CategoriesModel {

    /**
     * An Integer, unlike the String term_id of ArticleListCategoryModel, and null when the key is
     * absent.
     */
    @SerializedName("term_id")
    @Expose
    private Integer termId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("icon")
    @Expose
    private String icon;

    public Integer getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

}
