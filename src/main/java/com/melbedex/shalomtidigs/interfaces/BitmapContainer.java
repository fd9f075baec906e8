/*
 * Abstracts indexed bitmap storage: fetch one, drop one position, or drop all.
 */
package com.melbedex.shalomtidigs.interfaces;

import android.graphics.Bitmap;

public interface BitmapContainer {
     Bitmap get(int pos);
     void remove(int pos);
     void clear();
}
