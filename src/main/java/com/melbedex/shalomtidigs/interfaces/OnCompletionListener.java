/*
 * Callback signalling, through a no-argument onCompletion call, that work has finished.
 */
package com.melbedex.shalomtidigs.interfaces;

public interface OnCompletionListener {
    void onCompletion();
}
