package com.melbedex.shalomtidigs.model;

/**
 * The tab position travels as a String. getClose and setClose read and write it.
 */
public class EventChangeTabPosition {

    public String mChangeTabPosition;

    public EventChangeTabPosition(String mChangeTabPosition) {
        this.mChangeTabPosition = mChangeTabPosition;
    }

    public String getClose() {
        return mChangeTabPosition;
    }

    public void setClose(String mChangeTabPosition) {
        this.mChangeTabPosition = mChangeTabPosition;
    }
}
