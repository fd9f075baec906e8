/*
 * Callback whose doTaskAfterPermission holds the work to run after a permission step.
 */
package com.melbedex.shalomtidigs.interfaces;

public interface RuntimePermissionInterface {
    void doTaskAfterPermission();
}
