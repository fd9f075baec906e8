package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a registration: the new account's user name, email and password.
 */
public class UserLoginRequestModel {

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;

    public UserLoginRequestModel(String username, String email, String password) {
        this.username = username;
        this.email = email;
        this.password = password;
    }

}
