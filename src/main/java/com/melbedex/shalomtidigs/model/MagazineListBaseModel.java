/*
 * One magazine issue read by Gson: its term_id, name, date, cover image, PDF and video.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One magazine issue: its cover, its PDF and its video (empty when it has none).
 */
public class MagazineListBaseModel {

    /**
     * A primitive int, so a missing key gives 0 and cannot be told apart from a real id of 0.
     */
    @SerializedName("term_id")
    @Expose
    private int termId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("magazine_pdf")
    @Expose
    private String magazinePdf;
    /**
     * Empty when the issue has no video, and null if the key is absent, so test for both.
     */
    @SerializedName("video")
    @Expose
    private String video;

    public int getTermId() {
        return termId;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getMagazinePdf() {
        return magazinePdf;
    }

    public String getVideo() {
        return video;
    }

}
