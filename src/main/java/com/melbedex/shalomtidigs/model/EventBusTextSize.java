package com.melbedex.shalomtidigs.model;

/**
 * Event carrying an int text size; the field is public, so callers may bypass the getter and
 * setter.
 */
public class EventBusTextSize {
    public int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }


    public EventBusTextSize(int message) {
        this.message = message;
    }
}
