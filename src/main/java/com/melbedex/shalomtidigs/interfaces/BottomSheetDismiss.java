/*
 * Callback that asks its implementer to close a bottom sheet.
 */
package com.melbedex.shalomtidigs.interfaces;

public interface BottomSheetDismiss {
    void closeBottomSheet();
}
