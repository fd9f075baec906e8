/*
 * Event type holding one public String message, supplied through its only constructor.
 */
package com.melbedex.shalomtidigs.model;

public class LikeMagazineEvent {
    public String message;

    public LikeMagazineEvent(String message) {
        this.message = message;
    }
}
