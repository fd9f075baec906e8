package com.melbedex.shalomtidigs.extras;

/**
 * One row of the navigation drawer: its icon (a URL or a drawable id as text) and its title.
 */
public class NavDrawerItem {

    private String image;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
