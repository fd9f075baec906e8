/*
 * Gson fills this holder from one entry of a category's subcategory list.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A prayer subcategory; term_id is the category id the prayer list asks for.
 */
public class Subcategory {

    /**
     * The JSON key term_id maps onto termId through SerializedName; renaming the field is
     * harmless, but changing the annotation breaks parsing.
     */
    @SerializedName("term_id")
    @Expose
    private String termId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("icon")
    @Expose
    private String icon;

    public String getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getIcon() {
        return icon;
    }

}
