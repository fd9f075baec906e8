package com.melbedex.shalomtidigs.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shimmer container of the editorial detail screen.
 */
public class ShimmerEditorialLayout extends ShimmerLayout {

    public ShimmerEditorialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
