/*
 * Event type carrying one String message, assigned by the constructor and exposed as a public
 * field.
 */
package com.melbedex.shalomtidigs.model;

public class LikeFeatureEvent {
    public String message;

    public LikeFeatureEvent(String message) {
        this.message = message;
    }
}
