/*
 * Draws an open arc with rounded ends in one stroke colour. Progress and colour come from XML
 * attributes and default to 0 and the primary colour; the stroke is 3 dp wide. setStartAngle and
 * setProgress store their value and invalidate. onDraw then recomputes the bounds from the current
 * size and padding on every pass, so resizing needs no extra call.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.melbedex.shalomtidigs.R;
import com.melbedex.shalomtidigs.utils.Utils;

/**
 * A ring segment: it starts at the start angle (degrees, clockwise from 3 o'clock) and covers
 * the progress in percent of the full circle.
 */
public class ProgressArc extends View {

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private int mStartAngle;
    /**
     * Percent of a full circle. The value is not clamped, so values above 100 sweep past a full
     * ring.
     */
    private int mProgress;

    public ProgressArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressArc, 0, 0);
        try {
            mProgress = a.getInt(R.styleable.ProgressArc_pa_progress, 0);
            mArcPaint.setColor(a.getColor(R.styleable.ProgressArc_pa_arcColor, ContextCompat.getColor(context, R.color.colorPrimary)));
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        mArcPaint.setStrokeWidth(Utils.dpToPx(3, getResources()));
    }

    public void setStartAngle(int startAngle) {
        mStartAngle = startAngle;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke straddles the oval's outline, so insetting by half its width keeps it inside
        // the padded area. A 6 px stroke shrinks the bounds by 3 px on each side.
        float inset = mArcPaint.getStrokeWidth() / 2;
        mArcBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        // Progress 25 gives 25 * 360 / 100 = 90 degrees, a quarter ring. useCenter false leaves an
        // open arc rather than a filled wedge.
        canvas.drawArc(mArcBounds, mStartAngle, mProgress * 360f / 100, false, mArcPaint);
    }
}
