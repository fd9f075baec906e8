/*
 * Minimal event holding one String message, fixed at construction and publicly writable.
 */
package com.melbedex.shalomtidigs.model;

public class LikeEvent {
    public String message;

    public LikeEvent(String message) {
        this.message = message;
    }
}
