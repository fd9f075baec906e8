package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The latest app version the server announces, per platform.
 */
public class UpdateModel {

    @SerializedName("android")
    @Expose
    private Android android;

    public Android getAndroid() {
        return android;
    }

    /**
     * app_version is compared with the installed versionCode; build_number is the version name.
     */
    public static class Android {

        @SerializedName("app_version")
        @Expose
        private Integer appVersion;
        @SerializedName("build_number")
        @Expose
        private String buildNumber;

        public Integer getAppVersion() {
            return appVersion;
        }

        public String getBuildNumber() {
            return buildNumber;
        }

    }

}
