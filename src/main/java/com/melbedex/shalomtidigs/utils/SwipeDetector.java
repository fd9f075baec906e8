/*
 * Turns a down and up touch pair on one view into a swipe direction and passes it to a listener.
 * The constructor makes the detector the view's touch listener, onTouch keeps the down point in
 * downX and downY and compares it with the up point, and onSwipe hands on the result only when a
 * listener has been set.
 */
package com.melbedex.shalomtidigs.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches touches on a view and reports a swipe, in the direction of its longer axis, once the
 * finger has moved at least MIN_DISTANCE pixels between down and up.
 */
public class SwipeDetector implements View.OnTouchListener {

    public enum SwipeTypeEnum {
        RIGHT_TO_LEFT, LEFT_TO_RIGHT, TOP_TO_BOTTOM, BOTTOM_TO_TOP
    }

    public interface onSwipeEvent {
        void SwipeEventDetected(View v, SwipeTypeEnum SwipeType);
    }

    private static final int MIN_DISTANCE = 100;
    private final View mView;
    private onSwipeEvent mSwipeEventListener;
    private float downX, downY;

    public SwipeDetector(View v) {
        mView = v;
        v.setOnTouchListener(this);
    }

    public void setOnSwipeListener(onSwipeEvent listener) {
        mSwipeEventListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on ACTION_DOWN is what makes Android deliver the later ACTION_UP
                // to this listener.
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Ties go to the horizontal case, for example a move from x 300 to x 40 at equal y
                // gives deltaX -260 and reports RIGHT_TO_LEFT.
                if (Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(deltaX) >= MIN_DISTANCE) {
                    onSwipe(deltaX < 0 ? SwipeTypeEnum.RIGHT_TO_LEFT : SwipeTypeEnum.LEFT_TO_RIGHT);
                    return true;
                }
                if (Math.abs(deltaY) > Math.abs(deltaX) && Math.abs(deltaY) >= MIN_DISTANCE) {
                    onSwipe(deltaY < 0 ? SwipeTypeEnum.BOTTOM_TO_TOP : SwipeTypeEnum.TOP_TO_BOTTOM);
                    return true;
                }
                return false;
        }
        return false;
    }

    private void onSwipe(SwipeTypeEnum swipeType) {
        if (mSwipeEventListener != null) {
            mSwipeEventListener.SwipeEventDetected(mView, swipeType);
        }
    }
}
