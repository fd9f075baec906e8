/*
 * Gson maps the sign-in response keys onto these fields; getters only, so values change only by
 * parsing.
 */
package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of a sign-in: the token that authorises later requests, and the user.
 */
public class UserLoginModel {

    /**
     * Null when the response has no token key; check it before storing or sending it.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user_email")
    @Expose
    private String userEmail;
    @SerializedName("user_nicename")
    @Expose
    private String userNicename;
    /**
     * Display name and nicename are separate server keys; either is null if absent.
     */
    @SerializedName("user_display_name")
    @Expose
    private String userDisplayName;

    public String getToken() {
        return token;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserNicename() {
        return userNicename;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

}
