/*
 * Holds one prayer parsed by Gson and carries it between screens as a Parcel. writeToParcel and
 * the Parcel constructor form a pair: fields go out and come back in one fixed order, and CREATOR
 * is the entry Android uses to rebuild the object. Only favorite can change after parsing, through
 * setFavorite.
 */
package com.melbedex.shalomtidigs.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One prayer. It is Parcelable because the prayer list hands its prayers to the detail screen in
 * an Intent. favorite is the signed-in user's favourite, which the app also toggles locally.
 */
public class PrayerListingModel implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("views")
    @Expose
    private String views;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("share_url")
    @Expose
    private String share_url;
    @SerializedName("favorite")
    @Expose
    private Boolean favorite;

    public static final Creator<PrayerListingModel> CREATOR = new Creator<PrayerListingModel>() {
        @Override
        public PrayerListingModel createFromParcel(Parcel in) {
            return new PrayerListingModel(in);
        }

        @Override
        public PrayerListingModel[] newArray(int size) {
            return new PrayerListingModel[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving one on only
     * one side shifts every later value.
     */
    protected PrayerListingModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        content = in.readString();
        views = in.readString();
        url = in.readString();
        share_url = in.readString();
        // readValue, unlike a primitive read, keeps a null favorite as null; the class loader lets
        // the parcel rebuild the Boolean.
        favorite = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(views);
        dest.writeString(url);
        dest.writeString(share_url);
        // writeValue tags the value's type, so null, true and false all survive; it must stay
        // paired with readValue in the constructor.
        dest.writeValue(favorite);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getViews() {
        return views;
    }

    public String getUrl() {
        return url;
    }

    public String getShare_url() {
        return share_url;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

}
