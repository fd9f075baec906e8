/*
 * Wraps one int text size as an event payload; the field is public, so the accessors are optional.
 */
package com.melbedex.shalomtidigs.model;

public class EventBusTextSize {
    public int textSize;

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }


    public EventBusTextSize(int textSize) {
        this.textSize = textSize;
    }
}
