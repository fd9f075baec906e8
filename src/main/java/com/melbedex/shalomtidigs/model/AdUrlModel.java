package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One advertisement: the banner image and the page it opens.
 */
public class AdUrlModel {

    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("link")
    @Expose
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

}
