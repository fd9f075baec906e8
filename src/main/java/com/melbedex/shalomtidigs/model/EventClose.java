/*
 * Event object holding one String, set at construction and exposed both as a public field and
 * through getClose/setClose.
 */
package com.melbedex.shalomtidigs.model;

public class EventClose {
    public String mClose;

    public EventClose(String mClose) {
        this.mClose = mClose;
    }

    public String getClose() {
        return mClose;
    }

    public void setClose(String mClose) {
        this.mClose = mClose;
    }
}
