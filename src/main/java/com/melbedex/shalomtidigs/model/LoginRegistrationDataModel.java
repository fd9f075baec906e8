package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of the report sent after a sign-in or a registration: which of the two it was, the
 * user's email and the device's IP address, location, platform and language.
 */
public class LoginRegistrationDataModel {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("device_info")
    @Expose
    private String deviceInfo;
    @SerializedName("language")
    @Expose
    private String language;

    public LoginRegistrationDataModel(String type, String email, String ip, String city, String state,
                                      String country, String deviceInfo, String language) {
        this.type = type;
        this.email = email;
        this.ip = ip;
        this.city = city;
        this.state = state;
        this.country = country;
        this.deviceInfo = deviceInfo;
        this.language = language;
    }

}
