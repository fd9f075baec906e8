/*
 * Clips the normal image drawing to a circle path that is rebuilt whenever the view's size
 * changes.
 */
package com.melbedex.shalomtidigs.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image cropped to the largest circle that fits the view.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mCirclePath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mCirclePath.reset();
        // Centre at half width and height, radius half the shorter side: a 200x120 view gets
        // centre (100, 60) and radius 60.
        mCirclePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the clip so it does not carry over into later drawing on the
        // same canvas.
        canvas.save();
        canvas.clipPath(mCirclePath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
