/*
 * Event type carrying one String message, set by its constructor but publicly writable.
 */
package com.melbedex.shalomtidigs.model;

public class LikeCategoryEvent {
    public String message;

    public LikeCategoryEvent(String message) {
        this.message = message;
    }
}
