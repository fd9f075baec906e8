package com.melbedex.shalomtidigs.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One language the app offers, from the server or from assets/languages.json. selected is a local
 * flag that marks the chosen row and never comes from the JSON.
 */
public class LanguageResponseModel {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("language_code")
    @Expose
    private String languageCode;
    @SerializedName("native_name")
    @Expose
    private String nativeName;
    @SerializedName("translated_name")
    @Expose
    private String translatedName;
    @SerializedName("country_flag_url")
    @Expose
    private String countryFlagUrl;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getNativeName() {
        return nativeName;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
