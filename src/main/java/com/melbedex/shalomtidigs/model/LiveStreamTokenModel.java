/*
 * Holds the signing values for the live stream, read by Gson and never changed afterward.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The values the live stream URL is signed with.
 */
public class LiveStreamTokenModel {

    @SerializedName("secure_token")
    @Expose
    private String secureToken;
    /**
     * Kept as a String exactly as received, and not parsed as a number.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;
    @SerializedName("client_id")
    @Expose
    private String clientId;

    public String getSecureToken() {
        return secureToken;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getClientId() {
        return clientId;
    }

}
