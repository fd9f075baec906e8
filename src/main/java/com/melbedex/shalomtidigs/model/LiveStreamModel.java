/*
 * The live stream description read by Gson: a name, a description text and the base URL that the
 * stream address is built from.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The live stream: its name, description and base URL.
 */
public class LiveStreamModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Only the base: the values in LiveStreamTokenModel are what sign it.
     */
    @SerializedName("url")
    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

}
