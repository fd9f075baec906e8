/*
 * Event object wrapping a tab position; the constructor sets it and the accessors read or replace
 * it.
 */
package com.melbedex.shalomtidigs.model;

/**
 * The tab position travels as a String.
 */
public class EventChangeTabPosition {

    /**
     * Public and unvalidated, so null or non-numeric text passes straight through.
     */
    public String mChangeTabPosition;

    public EventChangeTabPosition(String mChangeTabPosition) {
        this.mChangeTabPosition = mChangeTabPosition;
    }

    public String getChangeTabPosition() {
        return mChangeTabPosition;
    }

    public void setChangeTabPosition(String mChangeTabPosition) {
        this.mChangeTabPosition = mChangeTabPosition;
    }
}
