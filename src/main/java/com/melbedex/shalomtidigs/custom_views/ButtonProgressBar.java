package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal bar on a magazine's download button that fills as the issue downloads.
 */
public class ButtonProgressBar extends ProgressBar {

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Starts a new download on the bar: it shows progress again from empty.
     */
    public void startLoader() {
        setIndeterminate(false);
        setProgress(0);
    }
}
