package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of the account and feedback requests: a message for the user and an error flag.
 */
public class UserSignUpModel {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("error")
    @Expose
    private boolean error;

    public String getMessage() {
        return message;
    }

    public boolean getError() {
        return error;
    }

}
