/*
 * Callback whose doBack carries the implementer's own back-navigation handling.
 */
package com.melbedex.shalomtidigs.interfaces;

public interface OnBackPressedListener {
    void doBack();
}
