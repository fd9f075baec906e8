/*
 * Event type with a single public String message, assigned once by the constructor.
 */
package com.melbedex.shalomtidigs.model;

public class LikeCategoryEventSearch {
    public String message;

    public LikeCategoryEventSearch(String message) {
        this.message = message;
    }
}
