/*
 * Single-method callback for an animated back action, invoked through doBack.
 */
package com.melbedex.shalomtidigs.interfaces;

public interface OnAnimatedBackPressedListener {
    void doBack();
}
