/*
 * Gson fills this holder from one category entry of the server's JSON through the SerializedName
 * keys; it has getters only, so its values change only by parsing.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A prayer category with its subcategories.
 */
public class PrayerCategoryModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * Null when the JSON has no subcategory key, so callers must check before iterating; count
     * arrives as text.
     */
    @SerializedName("subcategory")
    @Expose
    private List<Subcategory> subcategory = null;

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }

    public List<Subcategory> getSubcategory() {
        return subcategory;
    }

}
