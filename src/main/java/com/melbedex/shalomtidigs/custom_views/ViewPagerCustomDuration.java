/*
 * Stretches or shortens the ViewPager's page-change animation. The constructor puts a
 * ScrollerCustomDuration into ViewPager's private scroller field. setScrollDurationFactor then
 * changes the factor by which that scroller multiplies every requested duration. The factor starts
 * at 1, the pager's usual speed.
 */
package com.melbedex.shalomtidigs.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page-change scroll lasts its usual time multiplied by a factor.
 */
public class ViewPagerCustomDuration extends ViewPager {

    private ScrollerCustomDuration mScroller;

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * ViewPager has no setter for its scroller, so its private field is replaced.
     */
    private void postInitViewPager() {
        mScroller = new ScrollerCustomDuration(getContext());
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, mScroller);
        } catch (Exception e) {
            // If the field cannot be set, the pager keeps its own scroller and the factor has no
            // effect on page changes.
            e.printStackTrace();
        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        mScroller.mScrollFactor = scrollFactor;
    }

    private static class ScrollerCustomDuration extends Scroller {

        /**
         * Read on every startScroll, so a new factor applies from the next page change.
         */
        private double mScrollFactor = 1;

        ScrollerCustomDuration(Context context) {
            // DecelerateInterpolator makes each scroll slow down as it nears the target page.
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // A 600 ms scroll with factor 2.5 lasts 1500 ms. The cast truncates, so 600 * 0.333 =
            // 199.8 becomes 199.
            super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
        }
    }
}
