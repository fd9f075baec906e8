/*
 * Callback whose single method, onToastFinished, lets an implementer react after a toast ends.
 */
package com.melbedex.shalomtidigs.interfaces;

public interface OnToastFinished {
    void onToastFinished();
}
