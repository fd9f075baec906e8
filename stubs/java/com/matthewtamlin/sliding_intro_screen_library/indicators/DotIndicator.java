// Stand-in for DotIndicator of the sliding-intro-screen library
// (com.matthewtamlin.sliding_intro_screen_library), which is not served by the package registries
// here. Written from this app's callers only.
package com.matthewtamlin.sliding_intro_screen_library.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one an item; the selected item's dot is larger and opaque. The stand-in changes
 * the selection at once, whether asked to animate or not.
 */
public class DotIndicator extends View {

    private static final int UNSELECTED_COLOR = 0x99FFFFFF;
    private static final int SELECTED_COLOR = Color.WHITE;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mUnselectedRadius;
    private final float mSelectedRadius;
    private final float mSpacing;
    private int mNumberOfItems = 1;
    private int mSelectedItem;

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mUnselectedRadius = 3 * density;
        mSelectedRadius = 5 * density;
        mSpacing = 6 * density;
    }

    public void setNumberOfItems(int numberOfItems) {
        if (numberOfItems < 0) {
            throw new IllegalArgumentException("numberOfItems cannot be negative");
        }
        mNumberOfItems = numberOfItems;
        if (mSelectedItem >= numberOfItems) {
            mSelectedItem = Math.max(0, numberOfItems - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setSelectedItem(int index, boolean animate) {
        if (index < 0 || index >= mNumberOfItems) {
            throw new IndexOutOfBoundsException("index " + index + " of " + mNumberOfItems + " items");
        }
        mSelectedItem = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dotWidth = 2 * mSelectedRadius;
        int width = (int) Math.ceil(mNumberOfItems * dotWidth + Math.max(0, mNumberOfItems - 1) * mSpacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dotWidth = 2 * mSelectedRadius;
        float rowWidth = mNumberOfItems * dotWidth + Math.max(0, mNumberOfItems - 1) * mSpacing;
        float x = (getWidth() - rowWidth) / 2 + mSelectedRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNumberOfItems; i++) {
            boolean selected = i == mSelectedItem;
            mPaint.setColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, selected ? mSelectedRadius : mUnselectedRadius, mPaint);
            x += dotWidth + mSpacing;
        }
    }
}
