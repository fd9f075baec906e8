package com.melbedex.shalomtidigs.model;

/**
 * An advertisement row placed between the articles of a list.
 */
public class AdModel {

    private String adImage;
    private String adUrl;

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

}
