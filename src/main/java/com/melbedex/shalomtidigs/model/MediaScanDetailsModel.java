/*
 * One media scan read by Gson: its title, content, image and magazine, plus link to its source. A
 * key missing from the JSON leaves its field null.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One media scan with the link to its source.
 */
public class MediaScanDetailsModel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("magazine")
    @Expose
    private String magazine;
    /**
     * The address of the scan's source, read from the link key.
     */
    @SerializedName("link")
    @Expose
    private String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getMagazine() {
        return magazine;
    }

    public String getLink() {
        return link;
    }

}
