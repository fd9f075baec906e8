/*
 * One row of the media scan list, read by Gson. The offset gives the scan's place in the list and
 * is sent back to fetch that scan's details, separately from its id.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One media scan of the list; offset is its place, sent back to read its details.
 */
public class MediaScanListModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * A boxed Integer: null when offset is absent, so it must be checked before it is used.
     */
    @SerializedName("offset")
    @Expose
    private Integer offset;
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

    public Integer getId() {
        return id;
    }

    public Integer getOffset() {
        return offset;
    }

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

}
