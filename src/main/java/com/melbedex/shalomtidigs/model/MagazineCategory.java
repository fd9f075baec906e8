/*
 * A magazine article's category: a numeric term_id and a name.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of a magazine article.
 */
public class MagazineCategory {

    /**
     * A primitive int, so a missing term_id reads as 0 instead of null.
     */
    @SerializedName("term_id")
    @Expose
    private int termId;
    @SerializedName("name")
    @Expose
    private String name;

    public int getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

}
