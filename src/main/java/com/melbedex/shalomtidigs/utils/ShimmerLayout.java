/*
 * Draws its children normally, then paints a moving translucent white gradient over them.
 * startShimmerAnimation creates one repeating animator whose value sets the band's position and
 * requests a redraw each frame; stopShimmerAnimation and detaching cancel it, and dispatchDraw
 * paints no band while no animator exists.
 */
package com.melbedex.shalomtidigs.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds placeholder views and sweeps a light band across them while content is loading.
 */
public class ShimmerLayout extends FrameLayout {

    private static final int SHIMMER_DURATION = 1200;

    private final Paint mShimmerPaint = new Paint();
    private ValueAnimator mShimmerAnimator;
    private float mShimmerPosition;

    public ShimmerLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startShimmerAnimation() {
        // A second start while running is ignored, so only one animator ever moves the band.
        if (mShimmerAnimator != null) {
            return;
        }
        // Values from -1 to 2 start and end the band off screen: at -1 its centre sits a full
        // width left of the view.
        mShimmerAnimator = ValueAnimator.ofFloat(-1f, 2f);
        mShimmerAnimator.setDuration(SHIMMER_DURATION);
        mShimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mShimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mShimmerPosition = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mShimmerAnimator.start();
    }

    public void stopShimmerAnimation() {
        if (mShimmerAnimator != null) {
            mShimmerAnimator.cancel();
            mShimmerAnimator = null;
        }
        // Redraws once more so the last band disappears.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShimmerAnimator == null || getWidth() == 0) {
            return;
        }
        // A band a third of the width wide, moving from left to right over the children.
        float bandWidth = getWidth() / 3f;
        // The band is centred on position times width: with width 300 and position 0.5 it is 100
        // wide and spans 100 to 200.
        float left = mShimmerPosition * getWidth() - bandWidth / 2;
        mShimmerPaint.setShader(new LinearGradient(left, 0, left + bandWidth, 0,
                new int[]{Color.TRANSPARENT, Color.argb(110, 255, 255, 255), Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP));
        // The whole view is filled, but CLAMP extends the transparent end colours, so only the
        // band shows.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mShimmerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mShimmerAnimator != null) {
            mShimmerAnimator.cancel();
            mShimmerAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
